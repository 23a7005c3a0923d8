package com.dradatro.android.network.social.data.group;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;

/**
 * A group document: group resources and what they include.
 */
public class GroupStructure extends CommunicationStructure<GroupAttributes, Attributes, GroupMeta, CommunicationError> {
}
