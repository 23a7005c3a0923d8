package com.dradatro.android.common.ui.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.DocomoAuthHelper;

/**
 * Web view client which intercepts the authentication redirect and parses the auth result. When a code is returned, it
 * starts the access token request with it.
 */
final class DocomoWebViewClient extends WebViewClient {

    final DocomoAuthActivity activity;

    DocomoWebViewClient(final DocomoAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Once the activity is finishing, every further load is swallowed.
        if (activity.isFinishing()) {
            return true;
        }
        // Status 0 is an ordinary page, 1 carries the auth code in value, 2 means the user
        // cancelled.
        final DocomoAuthHelper.RedirectResult result = DocomoAuthHelper.parseRedirect(url);

        // normal request
        if (result.status == 0) {
            // Lets the web view load the page itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
        // web auth cancelled
        else if (result.status == 2) {
            activity.finishWithResult(3);
            activity.setProgressVisible(false);
            activity.finish();
            return true;
        }
        // web auth code returned, now get the access token
        else if (result.status == 1) {
            // get the access token with the provided 'code'
            final String code = result.value;

            // Progress goes up and the flag is set before the task starts, so later progress
            // callbacks keep the curtain visible.
            activity.setProgressVisible(true);

            // mark that the access token request is on going
            activity.gettingAccessToken.set(true);

            // make the call to get the access token on async task
            new DocomoAuthTask(activity, code,
                    new DocomoAuthCallback(DocomoWebViewClient.this)).execute();
            return true;
        }
        // Any other status consumes the load and does nothing else.
        return true;
    }
}
