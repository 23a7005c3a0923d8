/*
 * Calls showUnlockedMessage on the activity held by the given UnlockResultListener, which posts
 * this to the UI thread.
 */
package com.dradatro.android.common.ui.activities;

final class UnlockedMessageRunnable implements Runnable {

    final UnlockResultListener listener;

    UnlockedMessageRunnable(final UnlockResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.showUnlockedMessage();
    }
}
