/*
 * Receives the six activity lifecycle events, each with the activity concerned;
 * ActivityLifecycleDispatcher implements it to fan events out to other listeners.
 */
package app.core;

import android.app.Activity;

public interface ActivityLifecycleListener {
    void onActivityCreate(Activity paramActivity);
    void onActivityDestroy(Activity paramActivity);
    void onActivityResume(Activity paramActivity);
    void onActivityPause(Activity paramActivity);
    void onActivityStop(Activity paramActivity);
    void onActivityStart(Activity paramActivity);
}
