/*
 * Counts the friendship rows for the given user whose status is 4 and whose initiator column is 0,
 * querying through the shared manager's content resolver. The count is passed to setResult, and no
 * matching row yields zero.
 */
package app.core;

import android.database.Cursor;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.friends.model.facade.UsersFacade;

public final class CountReceivedRequestsOperation
        extends BaseContentProviderManager.ContentProviderManagerOperation<Integer> {

    final FriendsProviderManager manager;

    final String userId;

    public CountReceivedRequestsOperation(FriendsProviderManager manager, String userId) {

        // manager.super() calls the inner-class superclass constructor with the given manager as
        // its enclosing instance.
        manager.super();
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public final void execute() {

        // Only userId is bound, and the literals are concatenated, so the selection reads
        // "status=4 AND initiator=0 AND userId=?".
        Cursor cursor = this.manager.contentResolver.query(UsersFacade.CONTENT_URI_FRIENDSHIPS,
                new String[] { "count(*) AS count" }, "status=" + 4 +
                " AND initiator=" + 0 + " AND userId=?", new String[] { this.userId }, null);
        int requestedCount = 0;

        boolean success = cursor.moveToFirst();
        if (success) {

            requestedCount = cursor.getInt(cursor.getColumnIndex("count"));
        }
        CursorHelper.closeCursor(cursor);

        setResult(requestedCount);
    }
}
