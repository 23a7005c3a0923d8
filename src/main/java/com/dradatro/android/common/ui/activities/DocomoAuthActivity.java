/*
 * Runs a sign-in flow in a WebView and reports its outcome through the activity result: 1 with the
 * profile and tokens, 2 with an error code and message, 3 when cancelled. DocomoWebViewClient
 * watches each navigation and, once a code arrives, sets gettingAccessToken, shows the progress
 * overlay and starts a token request. That request's DocomoAuthCallback clears the flag, sets the
 * result and finishes. The overlay stays up while a page loads or a token request runs. WebView
 * state, URL, flag and overlay visibility are kept across recreation through the saved bundle.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AppResources;
import app.core.DocomoAuthHelper;

public class DocomoAuthActivity extends DradatroBaseFragmentActivity {

    private WebView webView;
    /**
     * Copied into the result intent by finishWithResult; they are package-visible and nothing in
     * this class assigns them, so they stay null unless set from elsewhere in the package.
     */
    String accessToken;
    String refreshToken;
    Integer errorCode;
    String errorMessage;
    private View progressView;

    /*
     * Auth related fields
     */
    final DocomoProfile docomoProfile = new DocomoProfile();
    /**
     * Flag for the access token request
     */
    final AtomicBoolean gettingAccessToken = new AtomicBoolean(false);

    /**
     * Serializable so it can be put into the result intent under "docomoProfile"; its fields start
     * null and nothing in this class fills them.
     */
    public static final class DocomoProfile implements Serializable {
        public String userId;
        public String userName;
        public String email;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs ahead of
        // super.onCreate and inflateContent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // inflate the layout
        inflateContent(AppResources.layout.activity_docomo_auth);

        // init the webview
        webView = (WebView) findViewById(AppResources.id.activity_docomo_auth_webview);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DocomoWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the overlay only when the page reached 100% and no token request is
                // running, so a finished redirect page does not hide it while the token exchange
                // is still going.
                if (newProgress == 100 && !gettingAccessToken.get()) {
                    setProgressVisible(false);
                } else {
                    setProgressVisible(true);
                }
            }
        });

        // init the progress
        progressView = findViewById(AppResources.id.activity_docomo_auth_progress);
        progressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Consuming every touch keeps taps from reaching the WebView underneath while the
                // overlay is shown.
                return true;
            }
        });
        // Makes cancelled (3) the default result, so leaving by any route other than the success
        // or error callbacks reports 3; later calls to finishWithResult replace it.
        finishWithResult(3);

        // if webView was previously created it will be restored with its own state + url
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            // If restoreState leaves no current URL, the separately saved "url" entry is loaded
            // instead.
            if (webView.getUrl() == null) {
                final String url = savedInstanceState.getString("url");
                if (url != null) {
                    webView.loadUrl(url);
                }
            }

            // Restoring the flag keeps the progress listener from hiding the overlay for a token
            // request that was running before recreation.
            gettingAccessToken.set(savedInstanceState.getBoolean("isGettingAccessToken", false));
            setProgressVisible(savedInstanceState.getBoolean("isProgressVisible"));
        } else {
            // if this is first creation, just load the url
            final String url = DocomoAuthHelper.getInstance().getAuthorizationUrl(DocomoAuthHelper.REDIRECT_URL);
            // Only a first creation loads a fresh authorization URL; the redirects it leads to are
            // sorted by DocomoWebViewClient.
            webView.loadUrl(url);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            outState.putString("url", webView.getUrl());
            webView.saveState(outState);
        }
        outState.putBoolean("isGettingAccessToken", gettingAccessToken.get());
        outState.putBoolean("isProgressVisible", progressView.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; only on its first page does it report cancelled
        // (3) and close.
        final boolean webViewRequestedBack = webView.canGoBack();

        if (webViewRequestedBack) {
            webView.goBack();
        } else {
            finishWithResult(3);
            super.onBackPressed();
        }
    }

    /**
     * Sets the result code of the current activity, and the corresponding extras.
     * 
     * @param resultCode
     *            The result code to be set to this activity (1 success, 2 error, 3 cancelled).
     */
    void finishWithResult(final int resultCode) {
        // Codes other than 1, 2 or 3 leave the current result untouched; for example, 2 with
        // errorCode still null puts a null extra under "errorCode".
        if (resultCode == 1) {
            final Intent intent = new Intent();
            intent.putExtra("docomoProfile", docomoProfile);
            intent.putExtra("accessToken", accessToken);
            intent.putExtra("refreshToken", refreshToken);

            setResult(1, intent);
        } else if (resultCode == 2) {
            final Intent intent = new Intent();
            intent.putExtra("errorCode", errorCode);
            intent.putExtra("errorMessage", errorMessage);

            setResult(2, intent);
        } else if (resultCode == 3) {
            setResult(3, null);
        }
    }

    /**
     * Shows or hides the progress view.
     * 
     * @param isVisible
     *            true if the progress view should be shown
     */
    void setProgressVisible(final boolean isVisible) {
        // Reading the current visibility skips redundant setVisibility calls; a view left
        // INVISIBLE counts as neither state, so hiding it sets GONE.
        final int visibility = progressView.getVisibility();
        if (isVisible && visibility != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        } else if (!isVisible && visibility != View.GONE) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by DocomoAuthCallback: both outcomes clear gettingAccessToken, set the result (1
     * or 2), hide the overlay and finish.
     */
    interface AuthCallback {
        void onAuthSuccess();

        void onAuthError();
    }
}
