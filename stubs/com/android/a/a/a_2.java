// Stand-in for the obfuscated SDK class com.android.a.a.a_2, which no registry serves: only the members this app
// calls. Plain: it keeps the activity last reported as resumed and reaches no server.
package com.android.a.a;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public final class a_2 {
    private static a_2 instance;
    private final Context context;
    private WeakReference<Activity> resumed = new WeakReference<Activity>(null);

    private a_2(Context context) {
        this.context = context;
    }

    /**
     * The one instance for the application of context.
     */
    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reports activity as resumed.
     */
    public void a(Activity activity) {
        resumed = new WeakReference<Activity>(activity);
    }
}
