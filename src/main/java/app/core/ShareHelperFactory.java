/*
 * Creates the Twitter sharing client on first request and hands the same instance to every later
 * caller.
 */
package app.core;

import android.content.Context;

/**
 * Hands out the app's sharing helpers.
 */
public final class ShareHelperFactory {
    private static TwitterClient twitterClient;

    private ShareHelperFactory() {
    }

    public static synchronized TwitterClient getTwitterClient(Context context) {
        // Synchronized, so callers on two threads cannot each create a client.
        if (twitterClient == null) {
            twitterClient = new TwitterClient(context);
        }
        return twitterClient;
    }
}
