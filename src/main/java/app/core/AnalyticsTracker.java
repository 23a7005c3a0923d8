/*
 * Each method takes what its report needs from the caller: a ContextWrapper for login reports, an
 * Activity for screens and CRM events, a Context for generic and usage events, and an Application
 * for tamper detection. The interface holds no state and needs no order of calls.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;

/**
 * Receives the app's screens and events for the analytics services. The current one is
 * AnalyticsHolder.instance.tracker.
 */
public interface AnalyticsTracker {
    void trackLogin(ContextWrapper wrapper, int loginSource, String label);

    void trackLoginConflict(ContextWrapper wrapper, int loginSource);

    void trackRegistration(int source);

    void trackScreen(Activity activity, String screenName);

    void handleCrmEvent(Activity activity, PendingMapEvent event);

    void trackEvent(Context context, String category, String action, String label, Long value);

    void trackTamperDetection(Application application);

    void trackUsageInteraction(Context context, String eventName, String category, HashMap params);
}
