package com.dradatro.android.network.social.data.inviteableUser;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

/**
 * A document of users that can be invited to a group.
 */
public class InviteableUserStructure extends CommunicationStructure<InviteableUserAttributes, Attributes, Meta, CommunicationError> {
}
