package com.dradatro.android.friends.model.data;

import java.io.Serializable;

/**
 * A user as the friends screens show him, together with the friendship between him and the
 * signed-in user.
 */
public class Friend implements Serializable {

	private static final long serialVersionUID = 1L;

	public FriendsUser friendsUser;
	public Friendship friendship;

	public Friend(FriendsUser friendsUser, Friendship friendship) {
		this.friendsUser = friendsUser;
		this.friendship = friendship;
	}

	/**
	 * Two friends are equal when they are the same user, whatever their friendship says.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Friend)) {
			return false;
		}
		final String id = friendsUser == null ? null : friendsUser.id;
		final Friend other = (Friend) o;
		return id != null && other.friendsUser != null && id.equals(other.friendsUser.id);
	}

	@Override
	public int hashCode() {
		return friendsUser == null || friendsUser.id == null ? 0 : friendsUser.id.hashCode();
	}
}
