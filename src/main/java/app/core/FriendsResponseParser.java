/*
 * Converts network responses into Friend objects. fromUserSearch reads the users linked from the
 * first search result, and fromFriendships reads each friendship record. Both resolve user details
 * by matching IDs against the response's included resources and skip entries whose details are
 * missing or carry another attributes type. Invalid input or an empty userId yields an empty list.
 */
package app.core;

import android.text.TextUtils;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.social.data.friendship.FriendshipUserAttributes;
import com.dradatro.android.network.users.data.user.UserAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class FriendsResponseParser {
    /**
     * Only the first data resource is used, and its users relationship supplies the IDs. Each
     * Friend gets a new Friendship built from userId and the found user's id. The included list
     * must be non-null once users exist. Each lookup scans that list linearly, so n users against
     * m included entries cost n times m comparisons.
     */
    public static List<Friend> fromUserSearch(UserSearchStructure userSearchStructure, String userId) {
        if (userSearchStructure == null || userSearchStructure.getData() == null || userSearchStructure.getData().isEmpty() || TextUtils.isEmpty(userId)) {
            // Collections.emptyList is immutable, so callers must not add to the result returned
            // by these early exits.
            return Collections.emptyList();
        }
        Resource foundUser = (Resource) userSearchStructure.getData().get(0);
        List<Data> users = NetworkUtils.getRelationshipData("users", foundUser);
        if (users == null) {
            return Collections.emptyList();
        }
        List<Friend> friendsList = new ArrayList<>(users.size());
        for (Data user : users) {
            Friendship friendship = new Friendship(null, 0, userId, user.getId(), false);
            Resource resource = null;
            Iterator it = userSearchStructure.getIncluded().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Resource includedData = (Resource) it.next();
                if (includedData.getId().equals(user.getId())) {
                    resource = includedData;
                    break;
                }
            }
            // Users missing from included, or included with another attributes type, are left out,
            // so the result may be shorter than users.
            if (resource != null && resource.getAttributes() instanceof UserAttributes) {
                UserAttributes userAttributes = (UserAttributes) resource.getAttributes();
                friendsList.add(new Friend(new FriendsUser(resource.getId(), userAttributes.getAvatarUrl(), userAttributes.getFirstName(), userAttributes.getLastName(), userAttributes.getCountryCode(), null, userAttributes.getProfileUrl()), friendship));
            }
        }
        return friendsList;
    }

    /**
     * Reads only resources of type friendship that have a friend relationship, and takes the first
     * related entry as the friend. The status comes from the attributes but becomes deleted
     * whenever deletedAt is set, whatever getStatus returned. Timestamps and initiator are copied,
     * and userId fills in the caller's side.
     */
    public static List<Friend> fromFriendships(FriendshipStructure friendshipStructure, String userId) {
        if (friendshipStructure == null || friendshipStructure.getData() == null || friendshipStructure.getData().isEmpty() || TextUtils.isEmpty(userId)) {
            return Collections.emptyList();
        }
        List<Friend> friendsList = new ArrayList<>();
        for (Resource<FriendshipAttributes> friendshipData : friendshipStructure.getData()) {
            if (friendshipData.getType().equals("friendship")) {
                List<Data> friends1 = NetworkUtils.getRelationshipData("friend", friendshipData);
                if (friends1 != null) {
                    Friendship friendship = new Friendship();
                    friendship.setStatus(friendshipData.getAttributes().getStatus());
                    if (friendshipData.getAttributes().getDeletedAt() != null) {
                        friendship.setStatus("deleted");
                    }
                    friendship.updatedAt = friendshipData.getAttributes().getUpdatedAt();
                    friendship.createdAt = friendshipData.getAttributes().getCreatedAt();
                    friendship.initiator = friendshipData.getAttributes().getInitiator();
                    // get(0) needs at least one related entry; an empty relationship list would
                    // throw here.
                    friendship.setFriendId(friends1.get(0).getId());
                    friendship.setId(friendshipData.getId());
                    friendship.userId = userId;
                    Resource resource = null;
                    Iterator it = friendshipStructure.getIncluded().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Resource includedData = (Resource) it.next();
                        // Matched against the friend id set above, so setFriendId must run before
                        // this lookup.
                        if (includedData.getId().equals(friendship.getFriendId())) {
                            resource = includedData;
                            break;
                        }
                    }
                    // Entries without a matching included user of FriendshipUserAttributes type
                    // are dropped, so their friendship is missing from the result.
                    if (resource != null && (resource.getAttributes() instanceof FriendshipUserAttributes)) {
                        FriendshipUserAttributes userAttributes = (FriendshipUserAttributes) resource.getAttributes();
                        friendsList.add(new Friend(new FriendsUser(resource.getId(), userAttributes.getAvatarUrl(), userAttributes.getFirstName(), userAttributes.getLastName(), userAttributes.getCountryCode(), null, userAttributes.getProfileUrl()), friendship));
                    }
                }
            }
        }
        return friendsList;
    }
}
