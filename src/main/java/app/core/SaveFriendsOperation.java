/*
 * Builds escaped id lists for the friendships and users to remove, then deletes those rows by _id
 * and upserts each friend in toSave. Whether a row exists is decided by reading every friendship
 * _id and every user _id once, after the deletes. A friend present in both lists is therefore
 * inserted again rather than updated. Any exception inside the transaction is logged after the
 * rollback.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.facade.UsersFacade;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Deletes the given friends, then inserts or updates toSave, all inside one manager transaction.
 * The result is false when the transaction was rolled back.
 */
public final class SaveFriendsOperation
        extends BaseContentProviderManager.ContentProviderManagerOperation<Boolean> {

    final FriendsProviderManager manager;

    /**
     * These friends have both their friendship row and their user row removed by _id.
     */
    final List toDelete;

    /**
     * Each of these friends is written as a friendship row plus a user row.
     */
    final List toSave;

    public SaveFriendsOperation(FriendsProviderManager friendsProviderManager, ArrayList toDelete,
                                ArrayList toSave) {

        friendsProviderManager.super();
        this.manager = friendsProviderManager;
        this.toDelete = toDelete;
        this.toSave = toSave;
    }

    @Override
    public final void execute() {

        StringBuffer usersIds = new StringBuffer();
        StringBuffer friendshipIds = new StringBuffer();
        int i = 0;

        // Every id except the last gets a trailing comma, so ids a and b give _id IN ('a','b'). An
        // empty toDelete leaves both lists empty, and each delete receives _id IN ().
        while (i < this.toDelete.size()) {

            Friend friend = (Friend) this.toDelete.get(i);
            if (i + 1 < this.toDelete.size()) {

                usersIds.append(DatabaseUtils.sqlEscapeString(friend.friendsUser.id) + ",");
                friendshipIds.append(DatabaseUtils.sqlEscapeString(friend.friendship.id) + ",");
            } else {
                usersIds.append(DatabaseUtils.sqlEscapeString(friend.friendsUser.id));
                friendshipIds.append(DatabaseUtils.sqlEscapeString(friend.friendship.id));
            }
            i++;
        }

        // Only the steps inside the try lead to rollback and a false result.
        try {

            this.manager.begin();
            this.manager.contentResolver.delete(UsersFacade.CONTENT_URI_FRIENDSHIPS,
                    "_id IN (" + friendshipIds.toString() + ")", null);
            this.manager.contentResolver
                    .delete(UsersFacade.CONTENT_URI_USERS, "_id IN (" + usersIds.toString() + ")", null);

            // The ids are read after the deletes, so rows just removed count as missing and are
            // inserted rather than updated.
            HashSet<String> friendshipIdHashSet = new HashSet();
            Cursor cursor = this.manager.contentResolver
                    .query(UsersFacade.CONTENT_URI_FRIENDSHIPS, new String[] { "_id" }, null, null, null);

            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                String id = cursor.getString(cursor.getColumnIndex("_id"));
                friendshipIdHashSet.add(id);
            }

            CursorHelper.closeCursor(cursor);
            HashSet<String> userIdHashSet = this.manager.getUserIds();

            for (Friend old : (List<Friend>) this.toSave) {

                Friendship friendship = old.friendship;
                boolean friendshipExists = friendshipIdHashSet.contains(friendship.id);

                FriendsUser friendsUser = old.friendsUser;
                boolean userExists = userIdHashSet.contains(friendsUser.id);

                ContentValues friendshipValues = new ContentValues();
                friendshipValues.put("_id", friendship.id);
                friendshipValues.put("userId", friendship.userId);
                friendshipValues.put("friendId", friendship.friendId);
                friendshipValues.put("status", Integer.valueOf(friendship.status));
                // initiator is stored as a Boolean, and the loaders read it back as an int
                // compared with 1.
                friendshipValues.put("initiator", Boolean.valueOf(friendship.initiator));
                friendshipValues.put("updatedAt", Long.valueOf(friendship.updatedAt));
                friendshipValues.put("createdAt", Long.valueOf(friendship.createdAt));

                if (friendshipExists) {

                    this.manager.contentResolver.update(UsersFacade.CONTENT_URI_FRIENDSHIPS, friendshipValues, "_id=?",
                            new String[] { friendship.id });
                } else {
                    this.manager.contentResolver.insert(UsersFacade.CONTENT_URI_FRIENDSHIPS, friendshipValues);
                }

                ContentValues userValues = new ContentValues();
                userValues.put("_id", friendsUser.id);
                userValues.put("firstName", friendsUser.firstName);
                userValues.put("lastName", friendsUser.lastName);
                userValues.put("avatarUrl", friendsUser.avatarUrl);
                userValues.put("cityName", friendsUser.cityName);
                userValues.put("countryCode", friendsUser.countryCode);
                userValues.put("profileUrl", friendsUser.profileUrl);

                if (userExists) {

                    this.manager.contentResolver.update(UsersFacade.CONTENT_URI_USERS, userValues, "_id=?",
                            new String[] { friendsUser.id });
                } else {
                    this.manager.contentResolver.insert(UsersFacade.CONTENT_URI_USERS, userValues);
                }
            }
            // The commit runs only after every row has been written, and true is set after the
            // try, so only a completed commit reports success.
            this.manager.commit();
        } catch (Exception e) {

            this.manager.rollback();
            Log.e("SaveFriendsOperation", "Saving friends failed", e);
            this.setResult(false);
            return;
        }
        this.setResult(true);
    }
}
