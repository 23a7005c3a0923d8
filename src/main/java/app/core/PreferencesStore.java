/*
 * Reads and writes typed values in one SharedPreferences instance obtained at construction. get
 * first checks that the key exists, then chooses a getter by exact class comparison, so its typed
 * defaults are never returned. put chooses an editor method by the value's runtime class and
 * stages one change per call. Both put and remove finish with apply.
 */
package app.core;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * Typed key-value store over the application's default shared preferences, the same file the
 * GoldPreference values live in. A key that is not stored reads as null.
 */
public class PreferencesStore implements KeyValueStore2 {

    protected final SharedPreferences preferences;

    public PreferencesStore(Application application) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Supports String, Boolean, Integer, Long, Float and Set (of strings). A stored value of
     * another type throws ClassCastException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        // Without this check an absent Boolean key would read as false and an Integer key as 0,
        // which could not be told apart from stored values.
        if (!preferences.contains(key)) {
            return null;
        }
        Object value;
        // Classes are compared with ==, so int.class or a subclass matches no branch and reaches
        // the IllegalArgumentException.
        if (String.class == type) {
            value = preferences.getString(key, null);
        } else if (Boolean.class == type) {
            value = preferences.getBoolean(key, false);
        } else if (Integer.class == type) {
            value = preferences.getInt(key, 0);
        } else if (Long.class == type) {
            value = preferences.getLong(key, 0L);
        } else if (Float.class == type) {
            value = preferences.getFloat(key, 0f);
        } else if (Set.class == type) {
            value = preferences.getStringSet(key, null);
        } else {
            throw new IllegalArgumentException("unsupported type: " + type);
        }
        return (T) value;
    }

    /**
     * A null value removes the key.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> void put(String key, T value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Tested before any instanceof, so the final else never calls getClass() on null.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            // The Set's elements are not checked; the cast is unchecked.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            throw new IllegalArgumentException("unsupported type: " + value.getClass());
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get sees the new value.
        editor.apply();
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
