/*
 * Passes a fetched Facebook profile, with its token and expiry, to the activity's
 * onFacebookLoginResult. A failed profile request is reported to trackLoginResult instead.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.facebook.FacebookMeListener;
import com.dradatro.android.common.facebook.MeResponse;

/**
 * Hands the user's Facebook profile to the login selection screen.
 */
final class LoginSelectionMeListener implements FacebookMeListener {
    private final LoginSelectionActivity activity;

    LoginSelectionMeListener(LoginSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMeReceived(MeResponse me, String accessToken, long expirationInMillis) {
        activity.onFacebookLoginResult(me, accessToken, expirationInMillis);
    }

    @Override
    public void onMeFailed(Exception error) {
        // A null error is replaced by a generic exception, so trackLoginResult always receives
        // one.
        LoginSelectionActivity.trackLoginResult(activity, error == null ? new Exception("facebook profile request failed") : error);
    }
}
