package app.core;

import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.lang.reflect.Method;

/**
 * Reaches the PreferenceManager members that the framework keeps package-private, by reflection.
 */
public final class PreferenceManagerHelper {

    private PreferenceManagerHelper() {
    }

    /**
     * The root screen the manager holds, or null.
     */
    public static PreferenceScreen getPreferenceScreen(PreferenceManager manager) {
        try {
            final Method m = PreferenceManager.class.getDeclaredMethod("getPreferenceScreen");
            m.setAccessible(true);
            return (PreferenceScreen) m.invoke(manager);
        } catch (Exception e) {
            Logger.tag("PreferenceManagerHelper").e(e, "getPreferenceScreen");
            return null;
        }
    }

    /**
     * Makes screen the manager's root screen. True if it changed.
     */
    public static boolean setPreferences(PreferenceManager manager, PreferenceScreen screen) {
        try {
            final Method m = PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
            m.setAccessible(true);
            return (Boolean) m.invoke(manager, screen);
        } catch (Exception e) {
            Logger.tag("PreferenceManagerHelper").e(e, "setPreferences");
            return false;
        }
    }
}
