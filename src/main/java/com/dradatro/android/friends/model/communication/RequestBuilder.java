package com.dradatro.android.friends.model.communication;

import android.text.TextUtils;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;

/**
 * Builds the request documents of the friends calls: a friendship request to a user, the
 * acceptance of a received request, and user searches (by name, by e-mail addresses, by Facebook
 * ids) with their page.
 */
public final class RequestBuilder {

	private RequestBuilder() {
	}

	/**
	 * A pending friendship from the signed-in user (friendship.userId) to the friend.
	 */
	public static FriendshipStructure getRequestFriendshipRequest(Friend friend) {
		final FriendshipAttributes attributes = new FriendshipAttributes();
		attributes.setStatus("pending");
		final Resource<FriendshipAttributes> resource = new Resource<>();
		resource.setType("friendship");
		resource.setAttributes(attributes);
		final Map<String, Relationship> relationships = new HashMap<>();
		relationships.put("user", relationship("user", friend.friendship.userId));
		relationships.put("friend", relationship("friend", friend.friendsUser.id));
		resource.setRelationships(new Relationships());
		resource.getRelationships().setRelationship(relationships);
		return structure(resource);
	}

	/**
	 * Sets the friendship that the friend requested to accepted.
	 */
	public static FriendshipStructure getAcceptFriendshipRequest(Friend friend) {
		final FriendshipAttributes attributes = new FriendshipAttributes();
		attributes.setStatus("accepted");
		final Resource<FriendshipAttributes> resource = new Resource<>();
		resource.setId(friend.friendship.id);
		resource.setType("friendship");
		resource.setAttributes(attributes);
		return structure(resource);
	}

	/**
	 * Users whose field ("name") matches the query; page starts at 1.
	 */
	public static UserSearchStructure userSearchRequest(String query, String field, int page, int pageSize) {
		return search(field, Collections.singletonList(query), page, pageSize);
	}

	/**
	 * Users with any of the e-mail addresses (field "any_email").
	 */
	public static UserSearchStructure emailUserSearchRequest(ArrayList<String> emails, String field, int page, int pageSize) {
		return search(field, emails, page, pageSize);
	}

	/**
	 * Users connected to any of the Facebook ids (field "facebook_id").
	 */
	public static UserSearchStructure facebookUserSearchRequest(List<String> facebookIds, String field, int page, int pageSize) {
		return search(field, facebookIds, page, pageSize);
	}

	private static UserSearchStructure search(String field, List<String> values, int page, int pageSize) {
		final UserSearchAttributes attributes = new UserSearchAttributes();
		final Map<String, String> filter = new HashMap<>();
		filter.put(field, TextUtils.join(",", values));
		attributes.setFilter(filter);
		attributes.setPageNumber(page);
		attributes.setPageSize(pageSize);
		final Resource<UserSearchAttributes> resource = new Resource<>();
		resource.setType("user_search");
		resource.setAttributes(attributes);
		final UserSearchStructure structure = new UserSearchStructure();
		final List<Resource<UserSearchAttributes>> data = new ArrayList<>();
		data.add(resource);
		structure.setData(data);
		return structure;
	}

	private static FriendshipStructure structure(Resource<FriendshipAttributes> resource) {
		final FriendshipStructure structure = new FriendshipStructure();
		final List<Resource<FriendshipAttributes>> data = new ArrayList<>();
		data.add(resource);
		structure.setData(data);
		return structure;
	}

	private static Relationship relationship(String name, String userId) {
		final Data data = new Data();
		data.setId(userId);
		data.setType("user");
		final Relationship relationship = new Relationship(name, false);
		relationship.setData(new ArrayList<>(Collections.singletonList(data)));
		return relationship;
	}
}
