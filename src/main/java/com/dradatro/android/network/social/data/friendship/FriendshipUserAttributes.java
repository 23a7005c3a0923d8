package com.dradatro.android.network.social.data.friendship;

/**
 * Attributes of a user included in a friendship response, the friend's public profile: the same as the
 * user service's.
 */
public class FriendshipUserAttributes extends com.dradatro.android.network.users.data.user.UserAttributes {
}
