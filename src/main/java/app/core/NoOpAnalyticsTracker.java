package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;

public final class NoOpAnalyticsTracker implements AnalyticsTracker {

    @Override
    public final void trackResourceEvent(ContextWrapper contextWrapper, int categoryResource, String action) {}
    @Override
    public final void trackEvent(Context activity, String screenName, String category, String action, Long value) {}
    @Override
    public final void trackResourceScreen(ContextWrapper contextWrapper, int categoryResource) {}
    @Override
    public final void trackScreen(Activity activity, String screenName) {}
    @Override
    public final void trackMapEvent(Activity activity, PendingMapEvent pendingMapEvent) {}
    @Override
    public final void trackValue(int value) {}
    @Override
    public final void trackEventData(Context context, String screenName, String eventCategory, HashMap data) {}
    @Override
    public final void init(Application application) {}
}
