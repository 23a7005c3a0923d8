package com.dradatro.android.network.users.data.usersearch;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;

/**
 * A user search document: the search resource, related to the users found, which are included.
 */
public class UserSearchStructure extends CommunicationStructure<UserSearchAttributes, Attributes, UserSearchMetaData, CommunicationError> {
}
