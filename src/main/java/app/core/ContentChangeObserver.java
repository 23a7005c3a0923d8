/*
 * Turns content-change notifications into a call to Callback3.onChanged. The Handler given to the
 * superclass decides which thread runs onChange.
 */
package app.core;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
    private final Callback3 callback;

    public ContentChangeObserver(Handler handler, Callback3 callback) {
        super(handler);
        this.callback = callback;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Every change is forwarded, whether or not selfChange is set.
        callback.onChanged();
    }

    @Override
    public final boolean deliverSelfNotifications() {
        // Returning false asks not to be notified of changes made through this same observer.
        return false;
    }
}
