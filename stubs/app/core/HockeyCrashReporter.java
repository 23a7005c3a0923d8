// Stands in for the HockeyApp SDK's crash manager (net.hockeyapp.android.CrashManager), which no
// served repository has. No crash server can be reached: it only remembers the registration.
package app.core;

import android.content.Context;

public final class HockeyCrashReporter {
    private static String appId;
    private static HockeyCrashListener listener;

    private HockeyCrashReporter() {
    }

    public static void register(Context context, String appIdentifier, HockeyCrashListener crashListener) {
        appId = appIdentifier;
        listener = crashListener;
    }

    public static boolean isRegistered() {
        return appId != null;
    }
}
