package app.core;

/**
 * The stored login status of the app (PreferenceHolder.appPreferences).
 */
public final class LoginStatus {
    public static final int DEFAULT_STATUS = 0;

    public final GoldPreference<Integer> status = new GoldPreference<Integer>(Integer.class, "loginStatus", DEFAULT_STATUS);
}
