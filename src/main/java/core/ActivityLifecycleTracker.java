/*
 * Gives each activity its own dispatcher, made on the activity's first lifecycle callback from the
 * listeners the provider returns, and forwards create, start, resume, pause, stop and destroy to
 * it; save-state is not forwarded. Dispatchers sit in a weak-keyed map and are removed right after
 * the destroy is forwarded, so a destroyed activity keeps no entry.
 */
package core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.core.ActivityLifecycleDispatcher;
import app.core.ActivityLifecycleListener;

/**
 * Hands the Android lifecycle callbacks of every activity to the listeners the provider makes for
 * that activity (see ProjectConfiguration.getLifecycleProvider).
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Makes the listeners of one activity.
     */
    public interface Provider {
        List<ActivityLifecycleListener> createListeners(Activity activity);
    }

    private final Provider provider;
    /**
     * Weak keys also drop the entry of an activity that is collected without a destroy callback
     * reaching this tracker.
     */
    private final Map<Activity, ActivityLifecycleDispatcher> dispatchers =
            new WeakHashMap<Activity, ActivityLifecycleDispatcher>();

    public ActivityLifecycleTracker(Provider provider) {
        this.provider = provider;
    }

    private ActivityLifecycleDispatcher dispatcher(Activity activity) {
        ActivityLifecycleDispatcher dispatcher = dispatchers.get(activity);
        // The provider is asked only once per activity, on whichever callback comes first; every
        // later callback reuses the stored dispatcher and its listeners.
        if (dispatcher == null) {
            dispatcher = new ActivityLifecycleDispatcher(activity, provider.createListeners(activity));
            dispatchers.put(activity, dispatcher);
        }
        return dispatcher;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        dispatcher(activity).onActivityCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        dispatcher(activity).onActivityStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatcher(activity).onActivityResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatcher(activity).onActivityPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatcher(activity).onActivityStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatcher(activity).onActivityDestroy(activity);
        // Removed only after forwarding, so the listeners still see the destroy; a callback for
        // the same activity after this would build a new dispatcher with fresh listeners.
        dispatchers.remove(activity);
    }
}
