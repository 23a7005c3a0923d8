/*
 * Declares the social service's HTTP calls for Retrofit. Each method maps to one path; Retrofit
 * fills the braces from the @Path arguments by name, appends each map's entries as query
 * parameters, and sends each @Body as the matching structure. The calls cover groups, group
 * members and invitations, and friendships. The group calls sit under /groups, and the per-user
 * lists and friendships sit under /users/{userId}. Every method except showGroupV1 returns a Call,
 * which the caller must execute or enqueue.
 */
package com.dradatro.android.network.social;

import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.social.data.group.GroupStructure;
import com.dradatro.android.network.social.data.inviteableUser.InviteableUserStructure;
import com.dradatro.android.network.social.data.member.MemberStructure;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Retrofit interface of the social service: groups, group members and invitations, and
 * friendships. The maps are sent as query parameters (filter[...], include); sort and page are
 * plain query parameters.
 */
public interface SocialEndpoint {

	/**
	 * Retrofit appends the filter entries first and the includeResources entries after them. A
	 * null map makes Retrofit throw when it builds the request, while a null sort or page is
	 * simply left out.
	 */
	@GET("/social/v1/users/{userId}/groups")
	Call<GroupStructure> getJoinedGroupsV1(@Path("userId") String userId, @QueryMap Map<String, String> filter, @QueryMap Map<String, String> includeResources, @Query("sort") String sort, @Query("page") String pagination);

	@GET("/social/v1/groups/suggested")
	Call<GroupStructure> getSuggestedGroupsV1(@QueryMap Map<String, String> filter, @QueryMap Map<String, String> includeResources, @Query("sort") String sort, @Query("page") String pagination);

	/**
	 * This call takes no filter map, only includeResources, sort and page.
	 */
	@GET("/social/v1/groups/{groupId}/members")
	Call<MemberStructure> getGroupMembersV1(@Path("groupId") String groupId, @QueryMap Map<String, String> includeResources, @Query("sort") String sort, @Query("page") String pagination);

	/**
	 * The argument order, groupId then userId, is the reverse of the path's order. Retrofit binds
	 * by name, so swapping the two strings at a call site builds a wrong URL without any error.
	 */
	@GET("/social/v1/users/{userId}/groups/{groupId}/inviteable_users")
	Call<InviteableUserStructure> getInviteableUsersV1(@Path("groupId") String groupId, @Path("userId") String userId, @QueryMap Map<String, String> filter, @QueryMap Map<String, String> includeResources, @Query("page") String pagination);

	/**
	 * Joining posts a member document to the group's members collection. leaveGroupV1 undoes it by
	 * deleting the member entry keyed by user id.
	 */
	@POST("/social/v1/groups/{groupId}/members")
	Call<MemberStructure> joinGroupV1(@Path("groupId") String groupId, @Body MemberStructure structure);

	/**
	 * The only call returned as an Observable instead of a Call.
	 */
	@GET("/social/v1/groups/{groupId}")
	Observable<GroupStructure> showGroupV1(@Path("groupId") String groupId, @Query("include_users_count") String includeUsersCount);

	/**
	 * The call returns Call<Void>, so no body is parsed and only the response status shows whether
	 * it succeeded.
	 */
	@DELETE("/social/v1/groups/{groupId}/members/{userId}")
	Call<Void> leaveGroupV1(@Path("groupId") String groupId, @Path("userId") String userId);

	@POST("/social/v1/groups")
	Call<GroupStructure> createGroupV1(@Body GroupStructure group);

	@PATCH("/social/v1/groups/{groupId}")
	Call<GroupStructure> updateGroupV1(@Path("groupId") String groupId, @Body GroupStructure group);

	/**
	 * The invitee is sent in the same structure type that getInviteableUsersV1 returns.
	 */
	@POST("/social/v1/groups/{groupId}/invitations")
	Call<Void> inviteUserToGroupV1(@Path("groupId") String groupId, @Body InviteableUserStructure invitedUserStructure);

	/**
	 * Invitations come back as group resources, not as a separate invitation type.
	 */
	@GET("/social/v1/users/{userId}/group_invitations")
	Call<GroupStructure> getGroupInvitationsV1(@Path("userId") String userId, @QueryMap Map<String, String> includeResources, @Query("page") String pagination);

	/**
	 * Accepts or declines the user's invitation to the group; the reaction is sent as status.
	 */
	@POST("/social/v1/users/{userId}/group_invitations/{groupId}")
	Call<Void> reactToInvitationV1(@Path("groupId") String groupId, @Path("userId") String userId, @Query("status") String reaction);

	@GET("/social/v1/users/{userId}/friendships")
	Call<FriendshipStructure> getFriendshipsV1(@Path("userId") String userId, @QueryMap Map<String, String> filter, @QueryMap Map<String, String> includeResources, @Query("page") String pagination);

	@POST("/social/v1/users/{userId}/friendships")
	Call<FriendshipStructure> requestFriendshipV1(@Path("userId") String userId, @Body FriendshipStructure structure);

	/**
	 * Accepting is a PATCH on one existing friendship, with the body carrying its new state.
	 */
	@PATCH("/social/v1/users/{userId}/friendships/{friendshipId}")
	Call<FriendshipStructure> acceptFriendshipV1(@Path("userId") String userId, @Path("friendshipId") String friendshipId, @Body FriendshipStructure structure);

	/**
	 * Unlike leaveGroupV1, this delete is declared to return a friendship document rather than
	 * Void.
	 */
	@DELETE("/social/v1/users/{userId}/friendships/{friendshipId}")
	Call<FriendshipStructure> deleteFriendshipV1(@Path("userId") String userId, @Path("friendshipId") String friendshipId);
}
