package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;

/**
 * Takes the Facebook login of the login selection screen: an open session goes on to fetch the
 * user's Facebook profile; a failure is tracked, a cancel just ends the login.
 */
final class LoginSelectionFacebookListener implements FacebookLoginListener {
    private final LoginSelectionActivity activity;

    LoginSelectionFacebookListener(LoginSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSucceeded(String accessToken, long expirationInMillis) {
        FacebookHelper.requestMe(accessToken, expirationInMillis, activity.meListener);
    }

    @Override
    public void onLoginFailed(boolean userCancelled, Exception error) {
        if (userCancelled || error == null) {
            LoginSelectionActivity.runLoginAbort(activity);
        } else {
            LoginSelectionActivity.trackLoginResult(activity, error);
        }
    }
}
