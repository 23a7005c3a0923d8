/*
 * Reports failed logins and registrations: each method records a false metric for its flow under
 * "User", then logs an error event carrying the provider name and the numeric error code, as
 * handleLoginError does for logins.
 */
package app.core;

public final class AuthTracker {
    public static void trackLoginError(int i, String str) {
        AnalyticsTracker2.recordMetric("login", "User", false);
        AnalyticsTracker2.logEvent("user_login_error", new EventParam[]{new EventParam("rt_user_authentication_provider", str), new EventParam("rt_user_login_error_code", i)});
    }

    public static void trackRegistrationError(int i, String str) {
        AnalyticsTracker2.recordMetric("registration", "User", false);
        AnalyticsTracker2.logEvent("user_registration_error", new EventParam[]{new EventParam("rt_user_authentication_provider", str), new EventParam("rt_user_registration_error_code", i)});
    }
}
