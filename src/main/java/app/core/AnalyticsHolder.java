/*
 * Holds the shared analytics tracker, which starts as one that records nothing.
 */
package app.core;

public final class AnalyticsHolder {

    public AnalyticsTracker tracker = new NoOpAnalyticsTracker();
    public static AnalyticsHolder instance = new AnalyticsHolder();

}
