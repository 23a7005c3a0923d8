/*
 * Exposes the social endpoint's group, membership, invitation and friendship operations. Each call
 * is forwarded with its arguments unchanged to the service held by the SocialConfig communication
 * object that the base provider supplies. Callers reach the shared instance through getInstance,
 * which asks NetworkManager for the provider registered under this class. Each method only builds
 * and returns the Call, or for showGroupV1 the Observable, so the caller decides when it runs.
 */
package app.core;

import com.dradatro.android.network.social.SocialEndpoint;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.social.data.group.GroupStructure;
import com.dradatro.android.network.social.data.inviteableUser.InviteableUserStructure;
import com.dradatro.android.network.social.data.member.MemberStructure;

import java.util.Map;

import retrofit2.Call;

public class SocialService
  extends CommunicationProvider<SocialConfig>
  implements SocialEndpoint {
  public SocialService(NetworkConfiguration networkConfiguration) {
    super(SocialConfig.class, networkConfiguration);
  }

  public static SocialService getInstance() {
    // The cast throws ClassCastException if the provider registered under this class is not a
    // SocialService. A null result passes through the cast as null.
    return (SocialService) NetworkManager.getProvider(SocialService.class);
  }

  @Override
  public Call<GroupStructure> getJoinedGroupsV1(String userId, Map<String, String> filter, Map<String, String> includeResources, String sort, String pagination) {
    // Every method follows this pattern: fetch the communication object, then call the same-named
    // service method with the same arguments in the same order. A new endpoint method needs a
    // matching forwarder here.
    return getCommunication().service.getJoinedGroupsV1(userId, filter, includeResources, sort, pagination);
  }

  @Override
  public Call<GroupStructure> getSuggestedGroupsV1(Map<String, String> filter, Map<String, String> includeResources, String sort, String pagination) {
    return getCommunication().service.getSuggestedGroupsV1(filter, includeResources, sort, pagination);
  }

  @Override
  public Call<MemberStructure> getGroupMembersV1(String groupId, Map<String, String> includeResources, String sort, String pagination) {
    return getCommunication().service.getGroupMembersV1(groupId, includeResources, sort, pagination);
  }

  @Override
  public Call<InviteableUserStructure> getInviteableUsersV1(String groupId, String userId, Map<String, String> filter, Map<String, String> includeResources, String pagination) {
    return getCommunication().service.getInviteableUsersV1(groupId, userId, filter, includeResources, pagination);
  }

  @Override
  public Call<MemberStructure> joinGroupV1(String groupId, MemberStructure structure) {
    return getCommunication().service.joinGroupV1(groupId, structure);
  }

  @Override
  public rx.Observable<GroupStructure> showGroupV1(String groupId, String includeUsersCount) {
    // Unlike the other methods, this one returns an Observable instead of a retrofit Call, so it
    // is consumed differently.
    return getCommunication().service.showGroupV1(groupId, includeUsersCount);
  }

  @Override
  public Call<Void> leaveGroupV1(String groupId, String userId) {
    // Calls typed Call<Void> have no response model, so callers only learn whether the request
    // succeeded.
    return getCommunication().service.leaveGroupV1(groupId, userId);
  }

  @Override
  public Call<GroupStructure> createGroupV1(GroupStructure group) {
    return getCommunication().service.createGroupV1(group);
  }

  @Override
  public Call<GroupStructure> updateGroupV1(String groupId, GroupStructure group) {
    return getCommunication().service.updateGroupV1(groupId, group);
  }

  @Override
  public Call<Void> inviteUserToGroupV1(String groupId, InviteableUserStructure invitedUserStructure) {
    return getCommunication().service.inviteUserToGroupV1(groupId, invitedUserStructure);
  }

  @Override
  public Call<GroupStructure> getGroupInvitationsV1(String userId, Map<String, String> includeResources, String pagination) {
    return getCommunication().service.getGroupInvitationsV1(userId, includeResources, pagination);
  }

  @Override
  public Call<Void> reactToInvitationV1(String groupId, String userId, String angedSuggestion) {
    // angedSuggestion is forwarded unchanged as the third argument.
    return getCommunication().service.reactToInvitationV1(groupId, userId, angedSuggestion);
  }

  @Override
  public Call<FriendshipStructure> getFriendshipsV1(String userId, Map<String, String> filter, Map<String, String> includeResources, String pagination) {
    return getCommunication().service.getFriendshipsV1(userId, filter, includeResources, pagination);
  }

  @Override
  public Call<FriendshipStructure> requestFriendshipV1(String userId, FriendshipStructure structure) {
    return getCommunication().service.requestFriendshipV1(userId, structure);
  }

  @Override
  public Call<FriendshipStructure> acceptFriendshipV1(String userId, String friendshipId, FriendshipStructure structure) {
    return getCommunication().service.acceptFriendshipV1(userId, friendshipId, structure);
  }

  @Override
  public Call<FriendshipStructure> deleteFriendshipV1(String userId, String friendshipId) {
    return getCommunication().service.deleteFriendshipV1(userId, friendshipId);
  }
}
