/*
 * Immutable tracking event that ActivityEventRelay queues for trackEvent.
 */
package app.core;

public class PendingTrackingEvent {
    public final String screenName;
    public final String category;
    public final String action;
    public final long value;

    public PendingTrackingEvent(String screenName, String category) {
        this.screenName = screenName;
        this.category = category;
        // This is the only constructor, so action is always null and value always 0.
        this.action = null;
        this.value = 0L;
    }

}
