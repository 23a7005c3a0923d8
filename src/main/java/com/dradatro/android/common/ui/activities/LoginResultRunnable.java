package com.dradatro.android.common.ui.activities;

/**
 * Ends the Facebook login on the login selection screen: the progress spinner goes away.
 */
final class LoginResultRunnable implements Runnable {
    private final LoginSelectionActivity activity;

    LoginResultRunnable(LoginSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginSelectionActivity.hideFacebookProgress(activity);
    }
}
