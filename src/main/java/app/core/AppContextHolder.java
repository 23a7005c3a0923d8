package app.core;

import android.app.Activity;

/**
 * Remembers the activity the user currently sees; MainActivity sets it on create and resume.
 */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public Activity currentActivity;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }
}
