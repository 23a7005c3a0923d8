package app.core;

import android.app.Activity;

/**
 * Only the stop event does any work; the other callbacks are empty.
 */
public final class SsoActivityLifecycleListener implements ActivityLifecycleListener {

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityStart(Activity activity) {
        //no used right now
    }

    @Override
    public void onActivityResume(Activity activity) {
        //no used right now
    }

    @Override
    public void onActivityPause(Activity activity) {
        //no used right now
    }

    @Override
    public void onActivityStop(Activity activity) {
        // This is an exact class match, so subclasses of the main activity class do not trigger
        // the login state check.
        if (LoginNavigation.getMainActivityClass() == activity.getClass()) {
            SsoUtil.ensureValidLoginState(activity);
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        //no used right now
    }
}
