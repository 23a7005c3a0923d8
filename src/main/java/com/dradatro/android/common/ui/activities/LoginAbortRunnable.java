package com.dradatro.android.common.ui.activities;

/**
 * Runs when the user cancelled the Facebook login: the progress spinner goes away.
 */
final class LoginAbortRunnable implements Runnable {
    private final LoginSelectionActivity activity;

    LoginAbortRunnable(LoginSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginSelectionActivity.hideFacebookProgress(activity);
    }
}
