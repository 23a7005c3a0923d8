/*
 * Relays activity start and stop callbacks to the application's appModule, but only while the
 * project configuration allows app start/close events; the pause, resume, create and destroy
 * callbacks do nothing. A start is handed to appModule.onActivityStarted. A stop is handled here:
 * it lowers the shared activityCount and, once no counted activity remains, stores the stopped
 * activity and re-arms delayed message 0 on appModule's handler.
 */
package app.core;

import android.app.Activity;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.DradatroBaseApplication;

public final class ActivityLifecycleTracker implements ActivityLifecycleListener {
    @Override
    public final void onActivityStart(Activity activity) {
        DradatroBaseApplication application = DradatroBaseApplication.getInstance();
        ProjectConfiguration projectConfig = AppConfig2.getInstance().projectConfiguration;
        if (projectConfig.allowAppStartCloseEvents()) {
            application.appModule.onActivityStarted(activity);
        }
    }

    @Override
    public final void onActivityDestroy(Activity activity) {
    }

    @Override
    public final void onActivityPause(Activity activity) {
    }

    @Override
    public final void onActivityResume(Activity activity) {
    }

    @Override
    public final void onActivityStop(Activity activity) {
        DradatroBaseApplication application = DradatroBaseApplication.getInstance();
        ProjectConfiguration projectConfig = AppConfig2.getInstance().projectConfiguration;
        if (projectConfig.allowAppStartCloseEvents()) {
            ActivityVisibilityTracker appModule = application.appModule;
            appModule.activityCount--;
            // Uses <= 0 so the message is still armed if the count has gone below zero. Each
            // further stop at zero restarts the 3-second wait rather than queuing a second
            // message.
            if (appModule.activityCount <= 0) {
                appModule.activity = activity;
                // reschedule message 0 to be delivered in 3 seconds
                appModule.handler.removeMessages(0);
                appModule.handler.sendEmptyMessageDelayed(0, 3000L);
            }
        }
    }

    @Override
    public final void onActivityCreate(Activity activity) {
    }
}
