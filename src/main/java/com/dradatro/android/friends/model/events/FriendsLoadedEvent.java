package com.dradatro.android.friends.model.events;

/**
 * Posted when the stored friendships were synced with the server; success is false when the
 * server could not be read and the stored friendships stayed as they were. FriendsHelper adds
 * the number of friends and of received requests.
 */
public class FriendsLoadedEvent {

	public boolean success;
	public int friendsCount;
	public int openRequestsCount;

	public FriendsLoadedEvent() {
	}

	public FriendsLoadedEvent(boolean success) {
		this.success = success;
	}
}
