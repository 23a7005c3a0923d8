/*
 * Turns an error code from UnlockResultListener.onError, where it is the request code, into a UI
 * reaction on the activity, run on the UI thread.
 */
package com.dradatro.android.common.ui.activities;

final class UnlockErrorRunnable implements Runnable {
    final UnlockResultListener listener;
    final int errorCode;

    UnlockErrorRunnable(final UnlockResultListener listener, final int errorCode) {
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // -500 shows the invalid-code message; 1, 2 and 3 are treated like completion; any other
        // value, such as 0, shows the generic unlock error.
        switch (this.errorCode) {
            case -500:
                listener.activity.showInvalidCodeMessage();
                break;
            case 1:
            case 2:
            case 3:
                listener.activity.onUnlockComplete();
                break;
            default:
                listener.activity.showUnlockError();
                break;
        }
    }
}
