// Stands in for the HockeyApp SDK's log level switch (net.hockeyapp.android.utils.HockeyLog),
// which no served repository has. It keeps the level only.
package app.core;

public final class HockeyLog {
    private static int logLevel;

    private HockeyLog() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
