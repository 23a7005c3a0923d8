package core;

/**
 * Reports handled errors; the same reporting as app.core.AnalyticsTracker2 (logException).
 */
public abstract class ErrorReporter extends app.core.AnalyticsTracker2 {
}
