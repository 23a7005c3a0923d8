/*
 * Calls onUnlockComplete on the activity held by the given UnlockResultListener, which posts this
 * to the UI thread.
 */
package com.dradatro.android.common.ui.activities;

final class UnlockCompleteRunnable implements Runnable {
    final UnlockResultListener listener;

    UnlockCompleteRunnable(final UnlockResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.onUnlockComplete();
    }
}
