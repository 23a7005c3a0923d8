package com.dradatro.android.network.social.data.user;

/**
 * Attributes of a user resource of the social service: the same as the user service's.
 */
public class UserAttributes extends com.dradatro.android.network.users.data.user.UserAttributes {
}
