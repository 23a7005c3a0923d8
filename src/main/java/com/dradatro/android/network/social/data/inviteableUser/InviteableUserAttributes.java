package com.dradatro.android.network.social.data.inviteableUser;

import com.dradatro.android.network.base.data.Attributes;

/**
 * Attributes of a user that can be invited to a group.
 */
public class InviteableUserAttributes extends Attributes {
}
