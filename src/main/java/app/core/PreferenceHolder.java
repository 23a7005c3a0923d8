package app.core;

/**
 * Static holders that stay null until something assigns them.
 */
public abstract class PreferenceHolder {
    public static UserPreferences userPreferences;
    public static LoginStatus appPreferences;

    protected PreferenceHolder() {
    }
}
