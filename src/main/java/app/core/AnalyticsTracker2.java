/*
 * Pushes app, device and user attributes to New Relic and sends events, exceptions and metrics to
 * New Relic and, through HockeyClient, to Hockey, each gated by flags on AppConfig2's project
 * configuration. Public entry points build a detail map and hand it to recordNewRelicEvent, which
 * records a copy as a custom event, and to sendHockeyReport, which converts every value to a
 * string. reportThrowable can suppress repeat reports per exception class through a shared static
 * set. The methods that read projectConfiguration need AppConfig2.init to have run first.
 */
package app.core;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Utility for New Relic and Hockey event logging
 */
public abstract class AnalyticsTracker2 {

    /**
     * Exception classes already reported with onceOnly set. Access is synchronized on the set
     * itself, and nothing here removes entries, so each class is reported at most once per
     * process.
     */
    private static final HashSet<Class<? extends Throwable>> reportedExceptionTypes = new HashSet<>();

    public static void setDeviceId(final String deviceID) {
        NewRelic.setAttribute("rt_device_id", deviceID);
    }

    public static void setUserIdentifier() {
        String userId = "-";

        ProfileState profileState = UserSession.getInstance().profileState;
        // setId is true when the stored prefs lack the user key; the ID then stays "-", so the
        // attribute is set in both cases.
        final boolean setId = !profileState.store.getPrefs().contains(profileState.userKey);
        if (!setId) {
            userId = (String) profileState.getUserId();
        }

        NewRelic.setAttribute("rt_uidt", userId);
    }

    public static void setAppAttributesForReporting(final Activity activity) {
        String appKey = "";
        String appKeyVersionCode = "";
        String appVersion = "";
        // Read before the try block, so the branch is still sent when the package lookup fails.
        String appBranch = AppConfig2.getInstance().projectConfiguration.getTargetAppBranch();

        try {
            if (activity != null) {
                appKey = activity.getPackageName();
                boolean isEmpty = (appKey == null || appKey.length() == 0);
                if (!isEmpty) {
                    final PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(appKey, 0);
                    appVersion = packageInfo.versionName;
                    // For example, package "app.core" with versionName "2.1" gives "app.core-2.1".
                    appKeyVersionCode = appKey + '-' + appVersion;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // After a failed lookup, the package name already read is kept, while version and
            // key-version stay empty; all five attributes are still set below.
            Logger.tag("APMUtils").error(e, "setAppAttributesForReporting");
        }

        NewRelic.setAttribute("rt_application_app_key", appKey);
        NewRelic.setAttribute("rt_application_app_version", appVersion);
        NewRelic.setAttribute("rt_application_app_platform", "android");
        NewRelic.setAttribute("rt_application_app_branch", appBranch);
        NewRelic.setAttribute("rt_application_app_key_version", appKeyVersionCode);
    }

    /**
     * Method to log event
     */
    public static void logEvent(final String eventName,
                               final EventParam... args) {
        // Null params are dropped, and so are params whose name or value is null. A repeated name
        // keeps the last value, so (a=1),(a=2) yields {a=2}.
        HashMap<String, Object> eventDetails = new HashMap<String, Object>();
        for (EventParam p :
                args) {
            if (p != null) {
                final String k = p.name;
                final Object v = p.value;
                if (k != null && v != null) {
                    eventDetails.put(k, v);
                }
            }
        }
        // Both sinks get the same map and neither changes it: New Relic receives a copy and Hockey
        // receives a string-converted map.
        recordNewRelicEvent(eventName, eventDetails);
        sendHockeyReport(eventName, eventDetails);
    }

    /**
     * Method to log exception
     */
    public static void logException(final String reason, final Exception exception) {
        reportThrowable(reason, exception, false);
    }

    public static void reportThrowable(final String reason, final Throwable throwable, final boolean onceOnly) {
        // Dedupe is by exact runtime class, so a class and its subclass count separately. The
        // class is marked as reported even when both sinks are disabled. A null throwable skips
        // dedupe and leads to an empty map, which sendHockeyReport drops but recordNewRelicEvent
        // still sends.
        if (onceOnly && throwable != null) {
            synchronized (reportedExceptionTypes) {
                Class<? extends Throwable> type = throwable.getClass();
                if (reportedExceptionTypes.contains(type)) {
                    return;
                } else {
                    reportedExceptionTypes.add(type);
                }
            }
        }

        if (AppConfig2.getInstance().projectConfiguration.isHockeyCrashReportingEnabled()) {
            HashMap<String, Object> details = new HashMap<>();
            putThrowableDetails(throwable, details);
            sendHockeyReport(reason, details);
        }
        if (AppConfig2.getInstance().projectConfiguration.isNewRelicEnabled()) {
            HashMap<String, Object> details = new HashMap<>();
            putThrowableDetails(throwable, details);
            recordNewRelicEvent(reason, details);
        }
    }

    private static void putThrowableDetails(final Throwable throwable, final HashMap<String, Object> details) {
        if (throwable != null) {
            String message = throwable.getMessage();
            if (message != null) {
                details.put("rt_stacktrace_message", message);
            }
            // Frames are joined one per line through their toString; a null trace yields an empty
            // string.
            details.put("rt_stacktrace", throwable.getStackTrace() != null ? TextUtils.join("\n", throwable.getStackTrace()) : "");
            details.put("rt_stacktrace_name", throwable.getClass() != null && throwable.getClass().getSimpleName() != null ? throwable.getClass().getSimpleName() : "");
        }
    }

    /**
     * Reports only to New Relic, without reportThrowable's onceOnly bookkeeping.
     */
    public static void logNewRelicException(final String message, final Exception exception) {
        if (!AppConfig2.getInstance().projectConfiguration.isNewRelicEnabled()) {
            return;
        }

        HashMap<String, Object> eventDetails = new HashMap<>();
        putThrowableDetails(exception, eventDetails);

        recordNewRelicEvent(message, eventDetails);
    }

    //send the details as a custom event to NewRelic
    private static void recordNewRelicEvent(final String eventName, final HashMap<String, Object> details) {
        // A null name is skipped here, but an empty name is not, unlike in sendHockeyReport.
        if (AppConfig2.getInstance().projectConfiguration.isNewRelicEnabled() &&
                NewRelic.isStarted() && eventName != null) {
            // Passes a copy, so later changes to the caller's map do not reach the recorded event.
            NewRelic.recordCustomEvent(eventName, new HashMap<String, Object>(details));
        }
    }

    //send the details as string values to Hockey
    private static void sendHockeyReport(final String eventName, final HashMap<String, Object> details) {
        final boolean isEmpty = (eventName == null || eventName.length() == 0);
        // Nothing is sent for an empty name or an empty map, for example when logEvent is called
        // with only null params.
        if (isEmpty || details.isEmpty()) {
            return;
        }

        if (!AppConfig2.getInstance().projectConfiguration.isHockeyCrashReportingEnabled()) {
            return;
        }
        final HashMap<String, String> details2 = new HashMap<>();
        for (Map.Entry<String, Object> entry : details.entrySet()) {
            // Values are converted with toString. Keys and values are non-null in maps built by
            // logEvent and putThrowableDetails.
            details2.put(entry.getKey().toString(), entry.getValue().toString());
        }
        if (AppConfig2.getInstance().projectConfiguration.isHockeyCrashReportingEnabled()) {
            HockeyClient.send(eventName, details2);
        }
    }

    public static void recordMetric(final String category, final String name, final boolean countedOnly) {
        // countedOnly true records 0.0 and false records 1.0.
        final double processedValue = countedOnly ? 0.0 : 1.0;
        // Both strings must be non-null because length() is called on them; an empty one
        // suppresses the metric.
        final boolean isEmpty = (category.length() == 0 || name.length() == 0);
        final boolean isAllowed = !isEmpty && AppConfig2.getInstance().projectConfiguration.isNewRelicEnabled() && NewRelic.isStarted();
        if (isAllowed) {
            NewRelic.recordMetric(category, name, processedValue);
        }
    }
}
