/*
 * Buffers analytics events posted on the default EventBus and passes them to the current tracker
 * only while a live, non-finishing activity is resumed. Static queues shared by all instances hold
 * name, map and tracking events, and each handler enqueues first and then tries to drain its own
 * queue. onActivityResume registers the relay, records the activity and drains the name and map
 * queues. onActivityPause clears the activity, so later events wait in the queues.
 */
package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityEventRelay implements ActivityLifecycleListener {

    /**
     * Static, so events queued while no activity is resumed stay until any relay instance drains
     * them.
     */
    private static final ConcurrentLinkedQueue<PendingNameEvent> pendingNameEvents = new ConcurrentLinkedQueue<>();
    private static final ConcurrentLinkedQueue<PendingMapEvent> pendingMapEvents = new ConcurrentLinkedQueue<>();
    private static final ConcurrentLinkedQueue<PendingTrackingEvent> pendingTrackingEvents = new ConcurrentLinkedQueue<>();
    /**
     * Weak, so queued events never keep an activity alive; once the referent is collected, every
     * flush leaves its queue untouched.
     */
    private WeakReference<Activity> activityRef;
    private boolean resumed;

    @Override
    public final void onActivityCreate(Activity activity) {
    }

    @Override
    public final void onActivityStart(Activity activity) {
    }

    @Override
    public final void onActivityResume(Activity activity) {
        // Sticky handlers can receive the last sticky event of each type during register, before
        // the activity is recorded below. Those events are only queued, and the flushes at the end
        // drain them.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.activityRef = new WeakReference<>(activity);
        this.resumed = true;
        // Tracking events queued while paused are not drained here; they wait for the next
        // PendingTrackingEvent.
        flushNameEvents();
        flushMapEvents();
    }

    @Override
    public final void onActivityStop(Activity activity) {
    }

    @Override
    public final void onActivityPause(Activity activity) {
        // With both cleared, every handler only queues until the next resume.
        this.resumed = false;
        this.activityRef = null;
    }

    @Override
    public final void onActivityDestroy(Activity activity) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PendingNameEvent event) {
        pendingNameEvents.add(event);
        flushNameEvents();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PendingMapEvent event) {
        pendingMapEvents.add(event);
        flushMapEvents();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PendingTrackingEvent event) {
        pendingTrackingEvents.add(event);
        // Tracking events drain inline: after resume, a new event is sent together with any
        // earlier queued ones, oldest first.
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        if (activity != null && !activity.isFinishing()) {
            if (!this.resumed) {
                return;
            } else {
                if (AnalyticsHolder.instance == null) {
                    AnalyticsHolder.instance = new AnalyticsHolder();
                }

                AnalyticsTracker tracker = AnalyticsHolder.instance.tracker;

                while (true) {
                    PendingTrackingEvent trackingEvent = pendingTrackingEvents.poll();
                    if (trackingEvent == null) {
                        return;
                    }

                    tracker.trackEvent(activity, trackingEvent.screenName, trackingEvent.category, trackingEvent.action, trackingEvent.value);
                }
            }
        }
    }

    /**
     * Polls map events oldest first into handleCrmEvent until the queue is empty; without a live
     * resumed activity it returns without polling.
     */
    private void flushMapEvents() {
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        if (activity != null && !activity.isFinishing()) {
            if (!this.resumed) {
                return;
            }

            while(true) {
                PendingMapEvent mapEvent = pendingMapEvents.poll();
                if (mapEvent == null) {
                    return;
                }

                // Recreated if the public static field was cleared.
                if (AnalyticsHolder.instance == null) {
                    AnalyticsHolder.instance = new AnalyticsHolder();
                }

                AnalyticsHolder.instance.tracker.handleCrmEvent(activity, mapEvent);
            }
        }
    }

    /**
     * Same pattern as flushMapEvents, but each event's name is sent through trackScreen.
     */
    private void flushNameEvents() {
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        if (activity != null && !activity.isFinishing()) {
            if (!this.resumed) {
                return;
            }

            while(true) {
                PendingNameEvent nameEvent = pendingNameEvents.poll();
                if (nameEvent == null) {
                    return;
                }

                if (AnalyticsHolder.instance == null) {
                    AnalyticsHolder.instance = new AnalyticsHolder();
                }

                AnalyticsHolder.instance.tracker.trackScreen(activity, nameEvent.name);
            }
        }
    }

}
