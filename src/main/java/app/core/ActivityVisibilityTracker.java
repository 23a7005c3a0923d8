/*
 * Tracks whether the app is in the foreground by counting started activities and reporting
 * foreground entry when one starts while marked as background. The handler's callback is the
 * background path: any message it handles marks the app as backgrounded and reports the stored
 * activity once. onActivityStarted cancels a pending message of what 0, so a queued background
 * signal is dropped when a new activity starts first.
 */
package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dradatro.android.common.util.DradatroBaseApplication;

public final class ActivityVisibilityTracker {
    public Activity activity;
    public int activityCount = 0;
    private DradatroBaseApplication application;
    /**
     * Handles any message, whatever its what value; the activity reference is cleared after
     * reporting, so a later message reports nothing.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            ActivityVisibilityTracker.this.inBackground = true;
            if (ActivityVisibilityTracker.this.activity != null) {
                DradatroBaseApplication.onAppEntersBackground(ActivityVisibilityTracker.this.activity);
                ActivityVisibilityTracker.this.activity = null;
            }
            return true;
        }
    });
    /**
     * Starts true, so the very first started activity triggers onAppEntersForeground.
     */
    boolean inBackground = true;

    public ActivityVisibilityTracker(DradatroBaseApplication dradatroBaseApplication) {
        this.application = dradatroBaseApplication;
    }

    public final void onActivityStarted(Activity activity) {
        this.activityCount++;
        if (this.inBackground) {
            DradatroBaseApplication.onAppEntersForeground(activity);
        }
        this.handler.removeMessages(0);
        this.activity = null;
        this.inBackground = false;
    }
}
