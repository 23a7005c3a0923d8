package app.core;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * How the app starts and what follows a login: the start (login) screen, the main screen, and the
 * screens shown after login. The project configuration builds it; the lists start empty.
 */
public class AppStartConfig {
    private final Class<? extends Activity> startActivityClass;
    private final Class<? extends Activity> mainActivityClass;
    private final int versionCode;
    private final boolean loginMandatory;
    /**
     * Welcome screens shown before login; none means new users go to the registration form.
     */
    public final List<Object> startScreens = new ArrayList<>();
    /**
     * Data for the welcome tour of the login screen.
     */
    public final ArrayList<Object> startupData = new ArrayList<>();
    /**
     * Features announced by What's New for this version.
     */
    public final List<String> enabledFeatures = new ArrayList<>();
    /**
     * Profile fields a logged-in user still has to fill in.
     */
    public final List<String> missingFields = new ArrayList<>();
    /**
     * Started after the main screen when a login finishes.
     */
    public final List<Intent> additionalIntents = new ArrayList<>();
    public boolean registrationRequired = false;

    public AppStartConfig(Class<? extends Activity> startActivityClass, Class<? extends Activity> mainActivityClass,
                          int versionCode, boolean loginMandatory) {
        this.startActivityClass = startActivityClass;
        this.mainActivityClass = mainActivityClass;
        this.versionCode = versionCode;
        this.loginMandatory = loginMandatory;
    }

    public Class<? extends Activity> getStartActivityClass() {
        return startActivityClass;
    }

    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isLoginMandatory() {
        return loginMandatory;
    }

    public List<Object> getStartScreens() {
        return startScreens;
    }

    public ArrayList<Object> getStartupData() {
        return startupData;
    }

    public List<String> getEnabledFeatures() {
        return enabledFeatures;
    }

    public boolean isRegistrationRequired() {
        return registrationRequired;
    }

    public List<String> getMissingFields() {
        return missingFields;
    }

    public List<Intent> getAdditionalIntents() {
        return additionalIntents;
    }
}
