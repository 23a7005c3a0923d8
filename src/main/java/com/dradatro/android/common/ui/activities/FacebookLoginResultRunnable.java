package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.facebook.MeResponse;

/**
 * Goes on with the Facebook login on the UI thread: asks the server about the Facebook user.
 */
final class FacebookLoginResultRunnable implements Runnable {
    private final LoginSelectionActivity activity;
    private final MeResponse response;
    private final String accessToken;
    private final long expirationInMillis;

    FacebookLoginResultRunnable(LoginSelectionActivity activity, MeResponse response, String accessToken, long expirationInMillis) {
        this.activity = activity;
        this.response = response;
        this.accessToken = accessToken;
        this.expirationInMillis = expirationInMillis;
    }

    @Override
    public void run() {
        activity.fetchFacebookProfile(accessToken, expirationInMillis, response);
    }
}
