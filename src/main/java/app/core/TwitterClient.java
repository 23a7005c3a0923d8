/*
 * Holds the Twitter access token used for sharing and runs the OAuth sign-in that obtains it. init
 * fetches a request token on a worker thread, then showDialog opens Twitter's sign-in page on the
 * UI thread. When the page redirects, a second worker thread trades the verifier for an access
 * token, saves it through TokenStore, sets both token fields and reports to authCallback on the UI
 * thread. A failure in either network step reaches authCallback as onStatusChanged(true) through
 * reportFailure, so a callback must be set before init for outcomes to be seen.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.dradatro.android.heartrate.pro.R;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * The user's Twitter sign-in for sharing: the access token kept in the token store. A user counts
 * as signed in to Twitter while a token is loaded.
 */
public class TwitterClient {

    /**
     * Keeps the access token in the "twitter" preferences.
     */
    public static final class TokenStore {
        /**
         * Holds the keys access_token, access_token_secret and screen_name; clear removes all
         * three.
         */
        private final SharedPreferences prefs;

        TokenStore(Context context) {
            prefs = context.getSharedPreferences("twitter", Context.MODE_PRIVATE);
        }

        /**
         * The stored token, or null when none is stored.
         */
        public AccessToken loadAccessToken() {
            String token = prefs.getString("access_token", null);
            String secret = prefs.getString("access_token_secret", null);
            // Both parts are needed, so a token saved without its secret loads as null.
            if (token == null || secret == null) {
                return null;
            }
            return new AccessToken(token, secret);
        }

        public AccessToken getToken() {
            return loadAccessToken();
        }

        public void saveAccessToken(AccessToken accessToken) {
            // apply updates the in-memory preferences at once and writes to disk later, so a
            // loadAccessToken right after this sees the new token.
            prefs.edit().putString("access_token", accessToken.getToken())
                    .putString("access_token_secret", accessToken.getTokenSecret())
                    .putString("screen_name", accessToken.getScreenName()).apply();
        }

        public String getScreenName() {
            return prefs.getString("screen_name", null);
        }

        public void clear() {
            // Only the stored values go; the token fields of TwitterClient keep their values, so
            // hasValidSession still answers from them.
            prefs.edit().clear().apply();
        }
    }

    public final TokenStore tokenStore;
    /**
     * Null means sign-in outcomes are dropped.
     */
    private TwitterLoginDialog.AuthCallback authCallback;
    /**
     * The open sign-in dialog, or null; showDialog closes any earlier one first, so at most one is
     * kept.
     */
    private TwitterLoginDialog dialog;
    /**
     * The token the client signs in with; refreshClient takes it over from accessToken.
     */
    public AccessToken token;
    public AccessToken accessToken;

    public TwitterClient(Context context) {
        // The application context is kept because ShareHelperFactory caches this client beyond any
        // one activity.
        tokenStore = new TokenStore(context.getApplicationContext());
    }

    /**
     * Makes the client use accessToken.
     */
    public void refreshClient() {
        // Copies in the opposite direction to checkSession, so a call to both in either order
        // leaves both fields equal.
        token = accessToken;
    }

    /**
     * Makes the session follow token.
     */
    public void checkSession() {
        accessToken = token;
    }

    public boolean hasValidSession() {
        // A sign-in sets both fields, so either one being set counts as a session.
        return token != null || accessToken != null;
    }

    public String getTwitterUserName() {
        return tokenStore.getScreenName();
    }

    /**
     * The callback the sign-in dialog reports to.
     */
    public void setAuthCallback(TwitterLoginDialog.AuthCallback callback) {
        this.authCallback = callback;
    }

    public void removeAuthCallback() {
        this.authCallback = null;
    }

    /**
     * Closes the sign-in dialog if it is open.
     */
    public void dismissDialogs() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already closed, so a later call does nothing.
        dialog = null;
    }

    /**
     * Starts the Twitter sign-in: gets a request token (consumer key and secret from the manifest
     * meta-data TWITTER_CONSUMER_KEY and TWITTER_CONSUMER_SECRET), shows Twitter's sign-in page
     * in a TwitterLoginDialog and, when it redirects to twitterapp://connect, trades the verifier
     * for the access token and stores it. Any failure reports onStatusChanged(true).
     */
    public void init(final Activity activity) {
        // Null when the meta-data is missing; the values go to setOAuthConsumer as they are.
        final String consumerKey = metaData(activity, "TWITTER_CONSUMER_KEY");
        final String consumerSecret = metaData(activity, "TWITTER_CONSUMER_SECRET");
        // The one instance is used by both worker threads, so the access-token exchange runs with
        // the consumer and request token set here.
        final Twitter twitter = new TwitterFactory().getInstance();
        // The token requests are network calls, which Android does not allow on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    twitter.setOAuthConsumer(consumerKey, consumerSecret);
                    final RequestToken requestToken = twitter.getOAuthRequestToken("twitterapp://connect");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is a view, so it is created on the UI thread.
                            showDialog(activity, twitter, requestToken);
                        }
                    });
                } catch (Exception e) {
                    Logger.tag("TwitterClient").error(e, "request token");
                    reportFailure(activity);
                }
            }
        }, "TwitterLogin").start();
    }

    private void showDialog(final Activity activity, final Twitter twitter, final RequestToken requestToken) {
        dismissDialogs();
        dialog = new TwitterLoginDialog(activity, requestToken.getAuthorizationURL(), new TwitterLoginDialog.AuthCallback() {
            @Override
            public void onCallbackUrl(final String url) {
                // Null when the redirect has no oauth_verifier parameter; it is passed on as it
                // is.
                final String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AccessToken newToken = twitter.getOAuthAccessToken(requestToken, verifier);
                            tokenStore.saveAccessToken(newToken);
                            // Set before the UI callback is posted, so the callback already sees
                            // the signed-in state.
                            token = newToken;
                            accessToken = newToken;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // authCallback is read when the callback runs, so one removed
                                    // in the meantime is not called.
                                    if (authCallback != null) {
                                        authCallback.onCallbackUrl(url);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            Logger.tag("TwitterClient").error(e, "access token");
                            reportFailure(activity);
                        }
                    }
                }, "TwitterLogin").start();
            }

            @Override
            public void onStatusChanged(boolean cancel) {
                // Passes the dialog's own status, e.g. a cancel by the user, straight on.
                if (authCallback != null) {
                    authCallback.onStatusChanged(cancel);
                }
            }
        }, R.string.please_wait, android.R.drawable.ic_dialog_info);
        dialog.show();
    }

    /**
     * Called from worker threads; the callback is posted to the UI thread.
     */
    private void reportFailure(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (authCallback != null) {
                    authCallback.onStatusChanged(true);
                }
            }
        });
    }

    private static String metaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package also yields null.
            return null;
        }
    }
}
