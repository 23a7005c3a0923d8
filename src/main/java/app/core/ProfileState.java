package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The profile name (the e-mail or display name) kept for linking the user to a device account,
 * cached after the first read. Removing the key and resetting cachedValue and loaded forgets it.
 */
public final class ProfileState {

    /**
     * The preferences that hold the profile.
     */
    public static final class Store {
        public SharedPreferences getPrefs() {
            Context context = GoldPreference.getContext();
            return PreferenceManager.getDefaultSharedPreferences(context);
        }

        public SharedPreferences getStore() {
            return getPrefs();
        }

        public Editor editor() {
            return new Editor(getPrefs());
        }
    }

    /**
     * Writes each change at once.
     */
    public static final class Editor {
        private final SharedPreferences prefs;

        Editor(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public Editor remove(String key) {
            prefs.edit().remove(key).apply();
            return this;
        }

        public Editor putString(String key, String value) {
            prefs.edit().putString(key, value).apply();
            return this;
        }
    }

    public final String key = "profileName";
    public final String userKey;
    public final Store store = new Store();
    public final Store cache = store;
    public final Store preferences = store;
    public String cachedValue;
    public boolean loaded;
    private final UserSession session;

    ProfileState(UserSession session) {
        this.session = session;
        this.userKey = session.userId.getKey();
    }

    private String value() {
        if (!loaded) {
            cachedValue = store.getPrefs().getString(key, "");
            loaded = true;
        }
        return cachedValue == null ? "" : cachedValue;
    }

    public void set(String name) {
        preferences.editor().putString(key, name);
        cachedValue = name;
        loaded = true;
    }

    public String getEmail() {
        return value();
    }

    public String getDisplayName() {
        return value();
    }

    public String getPictureUrl() {
        return session.avatarUrl.get();
    }

    public Object getUserId() {
        // the user's uidt, the identifier the trackers send
        return session.uidt.get();
    }

    public void clear() {
        preferences.editor().remove(key);
        cachedValue = null;
        loaded = false;
    }
}
