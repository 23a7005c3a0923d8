package com.dradatro.android.common.ui.activities;

/**
 * Auth callback inner class that'll be passed to authentication AsyncTasks.
 */
final class DocomoAuthCallback implements DocomoAuthActivity.AuthCallback {

    final DocomoWebViewClient client;

    DocomoAuthCallback(final DocomoWebViewClient client) {
        this.client = client;
    }

    /**
     * Both outcomes clear the flag, then set the result before finish so that result is the one
     * delivered.
     */
    @Override
    public void onAuthError() {
        // mark that the access token request is done
        client.activity.gettingAccessToken.set(false);

        client.activity.finishWithResult(2);
        client.activity.setProgressVisible(false);
        client.activity.finish();
    }

    /**
     * On success the profile and tokens on the activity go into the result intent.
     */
    @Override
    public void onAuthSuccess() {
        // mark that the access token request is done
        client.activity.gettingAccessToken.set(false);

        client.activity.finishWithResult(1);
        client.activity.setProgressVisible(false);
        client.activity.finish();
    }
}
