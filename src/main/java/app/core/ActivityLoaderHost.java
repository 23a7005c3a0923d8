/*
 * Gives loader code an activity's context and support loader manager through a weak reference, so
 * the host does not keep the activity alive.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public final class ActivityLoaderHost implements LoaderHost {
    private final WeakReference<FragmentActivity> activityRef;

    public ActivityLoaderHost(AppCompatActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final Context getContext() {
        return activityRef.get();
    }

    @Override
    public final LoaderManager getLoaderManager() {
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        return activity.getSupportLoaderManager();
    }

    @Override
    public final boolean isActive() {
        FragmentActivity activity = activityRef.get();
        // Once the activity is collected or finishing, the host counts as inactive; getContext and
        // getLoaderManager return null after collection.
        return activity != null && !activity.isFinishing();
    }
}
