/*
 * A process-wide singleton over the application's content resolver, which the operation classes
 * query through its public contentResolver field. It reads the stored user ids and copies locally
 * stored friendship status and initiator onto a given list of friends. It builds an escaped IN
 * clause for that lookup with the inner InClauseBuilder. Only the application context is kept,
 * never the caller's own context.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.facade.UsersFacade;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class FriendsProviderManager extends BaseContentProviderManager {

    private static FriendsProviderManager instance;
    public final ContentResolver contentResolver;

    private final Context context;


    private FriendsProviderManager(Context context) {
        this.contentResolver = context.getApplicationContext().getContentResolver();
        this.context = context.getApplicationContext();
    }

    /**
     * The first call creates the instance, and later calls ignore their context argument.
     */
    public static FriendsProviderManager getInstance(Context context) {
        if (instance == null) {
            instance = new FriendsProviderManager(context);
        }

        return instance;
    }

    /**
     * Collects every _id in the users table into a set, which the save operation uses to choose
     * between update and insert.
     */
    public final HashSet<String> getUserIds() {

        Cursor cursor = contentResolver.query(UsersFacade.CONTENT_URI_USERS, new String[] { "_id" }, null, null, null);
        HashSet<String> userIdsLocal = new HashSet();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            String id = cursor.getString(cursor.getColumnIndex("_id"));
            userIdsLocal.add(id);
        }
        CursorHelper.closeCursor(cursor);
        return userIdsLocal;
    }

    /**
     * Only friends whose friendship.userId equals userId are matched, and others keep their
     * values. Matching local rows overwrite status and initiator in place, while friends with no
     * local row stay untouched. An empty list returns before any query.
     */
    public final void applyFriendshipStatuses(List<Friend> friends, String userId) {

        if (friends.isEmpty()) {
            return;
        }
        // The initial capacity allows about fifteen characters per id, and the StringBuilder grows
        // if the ids are longer.
        final InClauseBuilder inClauseBuilder = new InClauseBuilder("friendId IN (", ")", friends
            .size() * 15);

        // The map is keyed by friend id, so a duplicate id keeps the last friend while its id is
        // still appended twice to the clause.
        Map<String, Friend> localFriends = new HashMap(friends.size());

        for (Friend friend : friends) {

            if (friend.friendship.userId.equals(userId)) {

               localFriends.put(friend.friendship.getFriendId(), friend);
               inClauseBuilder.appendId(friend.friendship.getFriendId());
            }
        }

        // The builder adds only the prefix and ids, so the suffix is appended here. Example: ids a
        // and b give friendId IN ('a','b').
        inClauseBuilder.builder.append(inClauseBuilder.suffix);

        final String friendIds = inClauseBuilder.builder.toString();

        Cursor cursor = contentResolver.query(UsersFacade.CONTENT_URI_FRIENDSHIPS,
                new String[]{"friendId", "initiator", "status"}, friendIds, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String friendId = cursor.getString(cursor.getColumnIndex("friendId"));
                final int status = cursor.getInt(cursor.getColumnIndex("status"));
                boolean initiator = cursor.getInt(cursor.getColumnIndex("initiator")) == 1;
                Friend friend = localFriends.get(friendId);

                if (friend != null) {

                    // A local status of 8 resets the friend's status to 0, and every row outside
                    // the two special cases copies status and initiator as stored.
                    if (status == 8) {

                        friend.friendship.status = 0;
                    } else if (!initiator && status == 4) {

                        // a locally stored received request is reported as initiated by this user
                        friend.friendship.status = 4;
                        friend.friendship.initiator = true;
                    } else {

                        friend.friendship.initiator = initiator;
                        friend.friendship.status = status;
                    }
                }
            } while (cursor.moveToNext());
            CursorHelper.closeCursor(cursor);
        } else {

           CursorHelper.closeCursor(cursor);
        }
    }

    /**
     * Joins escaped ids after a fixed prefix and puts a comma before every id except the first.
     */
    final class InClauseBuilder {

        final String suffix;

        StringBuilder builder;

        private boolean first;

        public InClauseBuilder(String prefix, String suffix, int capacity) {

            this.first = true;
            this.suffix = suffix;
            this.builder = new StringBuilder(capacity);
            this.builder.append(prefix);
        }

        public final void appendId(String id) {

            if (this.first) {
                this.first = false;

            } else {
                this.builder.append(",");
            }
            // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so
            // each id becomes a SQL string literal.
            this.builder.append(DatabaseUtils.sqlEscapeString(id));
        }
    }
}
