/*
 * Holds a friendship's state from a response: a status string, whether this user started it, and
 * three timestamps. All fields use boxed types, so a missing value stays null rather than becoming
 * false or 0.
 */
package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.Attributes;

/**
 * Attributes of a friendship: its status, who initiated it and when it was created, updated or deleted.
 */
public class FriendshipAttributes extends Attributes {
	private String status;
	private Boolean initiator;
	private Long createdAt;
	private Long updatedAt;
	private Long deletedAt;

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * This returns the Boolean itself, so a caller writing if (getInitiator()) throws
	 * NullPointerException when the value is absent.
	 */
	public Boolean getInitiator() {
		return this.initiator;
	}

	public void setInitiator(Boolean initiator) {
		this.initiator = initiator;
	}

	/**
	 * The timestamps have the same trap: unboxing a null Long into a long throws.
	 */
	public Long getCreatedAt() {
		return this.createdAt;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}

	public Long getUpdatedAt() {
		return this.updatedAt;
	}

	public void setUpdatedAt(Long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public Long getDeletedAt() {
		return this.deletedAt;
	}

	public void setDeletedAt(Long deletedAt) {
		this.deletedAt = deletedAt;
	}
}
