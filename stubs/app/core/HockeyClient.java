// Stands in for the HockeyApp SDK's event sender (net.hockeyapp.android.metrics
// MetricsManager.trackEvent), which no served repository has. Events go to the log, as no
// HockeyApp server can be reached.
package app.core;

import java.util.Map;

public final class HockeyClient {
    private HockeyClient() {
    }

    public static void send(String eventName, Map<String, String> properties) {
        Logger.tag("HockeyClient").d(eventName + " " + properties);
    }
}
