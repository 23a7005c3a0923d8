package app.core;

import android.app.Application;

/**
 * Tells the crash reporter to send crash reports without asking the user.
 */
public final class HockeyCrashListener {
    private final Application application;

    public HockeyCrashListener(Application application) {
        this.application = application;
    }

    public boolean shouldAutoUploadCrashes() {
        return true;
    }
}
