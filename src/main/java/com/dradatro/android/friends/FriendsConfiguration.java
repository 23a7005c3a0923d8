package com.dradatro.android.friends;

import java.io.Serializable;

/**
 * How the friends screens were opened: source names the entry point in the tracking events,
 * userIdToHighlight marks one user's row until it was shown, and syncFriendsWhenShown asks the
 * overview to sync the friendships once when it is shown. Handed on as the "friendsConfig" extra.
 */
public class FriendsConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	public String source;
	public String userIdToHighlight;
	public boolean syncFriendsWhenShown = true;

	public FriendsConfiguration() {
	}

	public FriendsConfiguration(String source) {
		this.source = source;
	}
}
