// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
// Binding attributes in layouts are not evaluated: layouts are inflated as plain Android layouts.
package gueei.binding;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates layouts for view models and keeps the application the binding works for.
 */
public final class Binder {
    private static Application application;

    private Binder() {
    }

    /**
     * Must run once, before any layout is inflated; a second call only replaces the application.
     */
    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Inflates layoutId and returns its root view (with attachToRoot, the parent, as
     * LayoutInflater does).
     */
    public static View inflateView(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
    }

    /**
     * Returns the view as it is: the layout's binding attributes are not evaluated here.
     */
    public static View bindView(Context context, View view, Object model) {
        return view;
    }

    /**
     * Inflates layoutId, binds it to model, sets it as the activity's content view and returns it.
     */
    public static View setAndBindContentView(Activity activity, int layoutId, Object model) {
        View view = bindView(activity, inflateView(activity, layoutId, null, false), model);
        activity.setContentView(view);
        return view;
    }
}
