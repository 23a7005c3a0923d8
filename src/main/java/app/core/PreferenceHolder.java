/*
 * Static slots for shared preference objects. Only the user preferences have a getter, which
 * creates them on first call; the other two fields stay null until assigned.
 */
package app.core;

public abstract class PreferenceHolder {
    public static UserPreferences userPreferences;
    public static LoginStatus appPreferences;
    public static CommonPreferences instance;

    /**
     * The user preferences, created on first use.
     */
    public static UserPreferences getUserPreferences() {
        if (userPreferences == null) {
            userPreferences = new UserPreferences();
        }
        return userPreferences;
    }

    protected PreferenceHolder() {
    }
}
