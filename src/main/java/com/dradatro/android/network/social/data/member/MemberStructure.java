package com.dradatro.android.network.social.data.member;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Meta;

/**
 * A document of group members.
 */
public class MemberStructure extends CommunicationStructure<GroupMemberAttributes, Attributes, Meta, CommunicationError> {
}
