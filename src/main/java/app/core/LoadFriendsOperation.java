/*
 * Loads a user's friends from the content provider in two queries: first the friendship rows for
 * userId, optionally narrowed by status, then the user rows whose _id is among those friend ids.
 * Each user row is paired with its friendship through a map keyed by friend id. The list, ordered
 * by name or by newest row, becomes the result.
 */
package app.core;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.facade.UsersFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LoadFriendsOperation
        extends BaseContentProviderManager.ContentProviderManagerOperation<List<Friend>> {


    final FriendsProviderManager manager;

    final String userId;

    final int friendshipStatus;

    /**
     * True sorts by first name and then last name, ignoring case, and false sorts by rowid
     * descending.
     */
    final boolean sortByName;

    public LoadFriendsOperation(FriendsProviderManager manager, String userId, int friendshipStatus, boolean sortByName) {

        manager.super();
        this.manager = manager;
        this.userId = userId;
        this.friendshipStatus = friendshipStatus;
        this.sortByName = sortByName;
    }

    @Override
    public final void execute() {

        List friendList = new ArrayList();
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("userId=?");

        // Status 4 also requires initiator 0, status 2 adds only the status test, and any other
        // value returns every friendship of the user. Example: 4 gives "userId=? AND status=4 AND
        // initiator=0".
        if (friendshipStatus == 4) {

            whereClause.append(" AND ");
            whereClause.append("status=4");
            whereClause.append(" AND ");
            whereClause.append("initiator=").append(0);
        } else if (friendshipStatus == 2) {

            whereClause.append(" AND ");
            whereClause.append("status=2");
        }
        
        Cursor cursor = this.manager.contentResolver
                .query(UsersFacade.CONTENT_URI_FRIENDSHIPS, null, whereClause.toString(),
                        new String[] { this.userId }, null);
        // The map is keyed by friendId, so when two rows share a friendId the later one wins.
        HashMap friendStatusHashMap = new HashMap();
        StringBuffer friendIds = new StringBuffer();

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            Friendship friendship = new Friendship();
            friendship.id = cursor.getString(cursor.getColumnIndex("_id"));
            friendship.status = cursor.getInt(cursor.getColumnIndex("status"));
            friendship.userId = cursor.getString(cursor.getColumnIndex("userId"));
            friendship.friendId = cursor.getString(cursor.getColumnIndex("friendId"));
            friendship.updatedAt = cursor.getLong(cursor.getColumnIndex("updatedAt"));
            friendship.createdAt = cursor.getLong(cursor.getColumnIndex("createdAt"));
            friendship.initiator = cursor.getInt(cursor.getColumnIndex("initiator")) == 1;

            friendStatusHashMap.put(friendship.friendId, friendship);
            // Each id is quoted, escaped and followed by a comma, and the final comma is trimmed
            // below, so ids a and b give 'a','b'.
            friendIds.append(DatabaseUtils.sqlEscapeString(friendship.friendId) + ",");
        }

        // With no friendship rows nothing is trimmed, and the second query receives an empty IN
        // list.
        if (friendIds.length() > 0) {

            friendIds.deleteCharAt(friendIds.length() - 1);
        }

        CursorHelper.closeCursor(cursor);
        String sortOrder;

        if (this.sortByName) {

            sortOrder = "firstName COLLATE NOCASE, lastName COLLATE NOCASE";
        } else {

            sortOrder = "rowid DESC";
        }
        // Rows come back in the chosen sort order, which becomes the order of the result list.
        cursor = this.manager.contentResolver.query(UsersFacade.CONTENT_URI_USERS, null, "_id IN (" +
                friendIds.toString() + ")", null, sortOrder);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            FriendsUser friendsUser = new FriendsUser();
            friendsUser.id = cursor.getString(cursor.getColumnIndex("_id"));
            friendsUser.firstName = cursor.getString(cursor.getColumnIndex("firstName"));
            friendsUser.lastName = cursor.getString(cursor.getColumnIndex("lastName"));
            friendsUser.avatarUrl = cursor.getString(cursor.getColumnIndex("avatarUrl"));
            friendsUser.updatedAt = cursor.getLong(cursor.getColumnIndex("updatedAt"));
            friendsUser.createdAt = cursor.getLong(cursor.getColumnIndex("createdAt"));
            friendsUser.profileUrl = cursor.getString(cursor.getColumnIndex("profileUrl"));

            // The friendship is looked up by the user's _id, which equals the friendId used to
            // build the IN list.
            friendList.add(new Friend(friendsUser, (Friendship) friendStatusHashMap.get(friendsUser.id)));
        }

        CursorHelper.closeCursor(cursor);
        setResult(friendList);
    }
}
