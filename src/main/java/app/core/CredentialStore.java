package app.core;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.common.facebook.FacebookApp;

/**
 * Holds the Facebook credentials of the app: one FacebookApp for the whole process, reached from
 * any context.
 */
public final class CredentialStore extends FacebookApp {
    private static CredentialStore instance;

    private CredentialStore(Context context) {
        super(context);
    }

    public static synchronized CredentialStore getInstance(Context context) {
        if (instance == null) {
            instance = new CredentialStore(context);
        }
        return instance;
    }

    /**
     * Same store, asked for by a screen that checks or extends the session.
     */
    public static CredentialStore getSession(Context context) {
        return getInstance(context);
    }

    /**
     * Same store, asked for by an activity that forwards its lifecycle.
     */
    public static CredentialStore forActivity(Activity activity) {
        return getInstance(activity);
    }
}
