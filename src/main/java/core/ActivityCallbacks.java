/*
 * Tracks the foreground activity through the application's lifecycle callbacks. A resume stores
 * the activity in a static weak reference, and a pause clears it only if that same activity is
 * still stored. getCurrentActivity can then be read from any code without keeping a finished
 * activity alive.
 */
package core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity in the foreground (the last one resumed and not yet paused).
 */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so each newly assigned reference is visible on every thread; weak so a stored
     * activity can still be collected.
     */
    private static volatile WeakReference<Activity> current = new WeakReference<Activity>(null);

    /**
     * The activity in the foreground, or null.
     */
    public static Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared by identity, so the pause of an activity that is no longer stored leaves the
        // newer one in place.
        if (current.get() == activity) {
            current = new WeakReference<Activity>(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
