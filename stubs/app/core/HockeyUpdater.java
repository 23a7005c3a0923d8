// Stands in for the HockeyApp SDK's update/metrics start (net.hockeyapp.android.metrics
// MetricsManager.register), which no served repository has. There is no update server to ask.
package app.core;

import android.content.Context;

public final class HockeyUpdater {
    private static String appId;

    private HockeyUpdater() {
    }

    public static void init(Context context, String appIdentifier) {
        appId = appIdentifier;
    }
}
