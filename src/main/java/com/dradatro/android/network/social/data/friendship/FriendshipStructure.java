package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;

/**
 * A friendship document: friendship resources with the users they relate to included.
 */
public class FriendshipStructure extends CommunicationStructure<FriendshipAttributes, Attributes, FriendshipMeta, CommunicationError> {
}
