package app.core;

import android.os.SystemClock;

/**
 * Times work for the log.
 */
public final class Clock {

    private Clock() {
    }

    /**
     * @return a start time for logElapsed, in milliseconds
     */
    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Logs the milliseconds passed since start (a value of now()).
     */
    public static void logElapsed(long start) {
        Logger.forTag("Clock").debug("took " + (now() - start) + " ms");
    }
}
