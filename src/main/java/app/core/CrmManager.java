/*
 * Single entry point for CRM tracking. Each call checks the enabled flag, logs, and forwards to
 * the tracker, or drops the call with a warning while tracking is off. Because enabled starts
 * false, nothing reaches the tracker until a caller sets it to true.
 */
package app.core;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.util.Map;
import java.util.Set;

public enum CrmManager {

    /**
     * The single constant is the shared instance, built with its default tracker.
     */
    INSTANCE(new PushwooshCrmProvider());

    public boolean enabled = false;
    public CrmTracker tracker;
    public Set<String> trackedKeys = null;

    CrmManager(CrmTracker crmTracker) {
        this.tracker = crmTracker;
    }

    public final void setUserId(String userId) {
        if (!enabled) {
            Logger.tag("CrmManager").warn("CRM is not enabled! User id for tracking won't be set...");
            return;
        }

        Logger.tag("CrmManager").debug("Setting user id for tracking...");
        tracker.setUserId(userId);
    }

    public final void sendAttributes(Map<String, Object> attributes) {
        if (!enabled) {
            Logger.tag("CrmManager").warn("CRM is not enabled! Attributes won't be sent...");
            return;
        }

        // Null or empty maps are not forwarded, so the tracker only receives non-empty attributes,
        // matching its @NonNull parameter.
        if (attributes == null || attributes.isEmpty()) {
            Logger.tag("CrmManager").debug("Attributes are empty and will be ignored");
            return;
        }

        Logger.tag("CrmManager").debug("Sending attributes: " + attributes);
        tracker.setAttributes(attributes);
    }

    public final void sendEvent(Activity activity, @NonNull CrmEvent event) {
        // The action is read before the enabled check so the warning can name it; params may be
        // null and are passed through unchanged.
        String action = event.getAction();

        if (!enabled) {
            Logger.tag("CrmManager").warn("CRM is not enabled! Event with action '" + action + "' won't be sent...");
            return;
        }

        Map<String, Object> params = event.getParams();
        Logger.tag("CrmManager").debug("Sending event with action: '" + action + "'  and params: " + params);
        tracker.trackEvent(activity, action, params);
    }
}
