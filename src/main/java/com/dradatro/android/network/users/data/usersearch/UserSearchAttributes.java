package com.dradatro.android.network.users.data.usersearch;

import com.dradatro.android.network.base.data.Attributes;

/**
 * Attributes of a user search resource.
 */
public class UserSearchAttributes extends Attributes {
}
