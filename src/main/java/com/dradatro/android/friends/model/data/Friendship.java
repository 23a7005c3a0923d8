package com.dradatro.android.friends.model.data;

import java.io.Serializable;

/**
 * The friendship between the signed-in user (userId) and another user (friendId). status is
 * STATUS_NONE, STATUS_ACCEPTED, STATUS_PENDING or STATUS_DELETED; initiator is true when the
 * signed-in user sent the request.
 */
public class Friendship implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int STATUS_NONE = 0;
	public static final int STATUS_ACCEPTED = 2;
	public static final int STATUS_PENDING = 4;
	public static final int STATUS_DELETED = 8;

	public String id;
	public String userId;
	public String friendId;
	public int status;
	public boolean initiator;
	public long createdAt;
	public long updatedAt;

	public Friendship() {
	}

	public Friendship(String id, int status, String userId, String friendId, boolean initiator) {
		this.id = id;
		this.status = status;
		this.userId = userId;
		this.friendId = friendId;
		this.initiator = initiator;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	/**
	 * Takes the status as the server names it: "accepted", "pending" or "deleted"; any other
	 * name means no friendship.
	 */
	public void setStatus(String status) {
		if ("accepted".equals(status)) {
			this.status = STATUS_ACCEPTED;
		} else if ("pending".equals(status)) {
			this.status = STATUS_PENDING;
		} else if ("deleted".equals(status)) {
			this.status = STATUS_DELETED;
		} else {
			this.status = STATUS_NONE;
		}
	}

	/**
	 * The status as the server names it, the reverse of setStatus.
	 */
	public String getStatusName() {
		switch (status) {
			case STATUS_ACCEPTED:
				return "accepted";
			case STATUS_PENDING:
				return "pending";
			case STATUS_DELETED:
				return "deleted";
			default:
				return "none";
		}
	}
}
