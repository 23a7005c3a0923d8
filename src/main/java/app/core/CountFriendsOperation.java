/*
 * Counts the friendship rows whose status is 2 and whose userId equals the given user, using a
 * count(*) projection through the manager's content resolver. The count becomes the operation
 * result, and an empty cursor leaves it at zero.
 */
package app.core;

import android.database.Cursor;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.friends.model.facade.UsersFacade;

public final class CountFriendsOperation
        extends BaseContentProviderManager.ContentProviderManagerOperation<Integer> {

    final FriendsProviderManager manager;

    final String userId;

    public CountFriendsOperation(FriendsProviderManager manager, String userId) {

        // manager.super() calls the inner-class superclass constructor with the given manager as
        // its enclosing instance.
        manager.super();
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public final void execute() {

        // Only userId is bound as a selection argument, while the status literal is joined into
        // the selection text.
        Cursor cursor = manager.contentResolver.query(UsersFacade.CONTENT_URI_FRIENDSHIPS,
                new String[] { "count(*) AS count" },
                "status=" + String.valueOf(2) + " AND userId=?", new String[] { this.userId }, null);
        int friendCount = 0;

        boolean success = cursor.moveToFirst();
        if (success) {

           friendCount = cursor.getInt(cursor.getColumnIndex("count"));
        }
        // The cursor is closed before setResult, whether or not a row was read.
        CursorHelper.closeCursor(cursor);

        this.setResult(friendCount);
    }
}
