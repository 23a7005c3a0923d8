/*
 * Implements the tracker interface with every method left empty, so any call records nothing;
 * AnalyticsHolder starts with this tracker. While it is installed, events that ActivityEventRelay
 * polls from its queues are consumed and dropped.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;

public final class NoOpAnalyticsTracker implements AnalyticsTracker {

    @Override
    public final void trackLogin(ContextWrapper contextWrapper, int categoryResource, String action) {}
    @Override
    public final void trackEvent(Context activity, String screenName, String category, String action, Long value) {}
    @Override
    public final void trackLoginConflict(ContextWrapper contextWrapper, int categoryResource) {}
    @Override
    public final void trackScreen(Activity activity, String screenName) {}
    @Override
    public final void handleCrmEvent(Activity activity, PendingMapEvent pendingMapEvent) {}
    @Override
    public final void trackRegistration(int value) {}
    @Override
    public final void trackUsageInteraction(Context context, String screenName, String eventCategory, HashMap data) {}
    @Override
    public final void trackTamperDetection(Application application) {}
}
