/*
 * Forwards each of the six lifecycle callbacks to every listener in the list, in list order, but
 * only when the callback's activity is the very instance given at construction; calls for any
 * other activity are dropped. The list is stored as passed, so changes its owner later makes to it
 * are seen on the next callback. An empty list makes every callback a no-op.
 */
package app.core;

import android.app.Activity;

import java.util.List;

public final class ActivityLifecycleDispatcher implements ActivityLifecycleListener {
    /**
     * Compared by reference, not equals, against the activity each callback receives.
     */
    final Activity activity;
    private final List<ActivityLifecycleListener> listeners;

    public ActivityLifecycleDispatcher(Activity activity, List<ActivityLifecycleListener> listeners) {
        this.activity = activity;
        this.listeners = listeners;
    }

    @Override
    public final void onActivityResume(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            // The same identity test is repeated for each listener and gives one result per call,
            // so either all listeners are notified or none.
            if (this.activity == activity) {
                listener.onActivityResume(activity);
            }
        }
    }

    @Override
    public final void onActivityStop(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            if (this.activity == activity) {
                listener.onActivityStop(activity);
            }
        }
    }

    @Override
    public final void onActivityPause(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            if (this.activity == activity) {
                listener.onActivityPause(activity);
            }
        }
    }

    @Override
    public final void onActivityStart(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            if (this.activity == activity) {
                listener.onActivityStart(activity);
            }
        }
    }

    @Override
    public final void onActivityCreate(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            if (this.activity == activity) {
                listener.onActivityCreate(activity);
            }
        }
    }

    @Override
    public final void onActivityDestroy(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            if (this.activity == activity) {
                listener.onActivityDestroy(activity);
            }
        }
    }
}
