package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A value stored in the default shared preferences under a key, with a default for when nothing
 * is stored. Calendars are stored as milliseconds. Before init only defaults are read and
 * nothing is written. Every preference is registered by its key (see forKey).
 */
public class GoldPreference<T> {
    private static volatile Context context;
    private static final Map<String, GoldPreference> byKey = new ConcurrentHashMap<String, GoldPreference>();

    /**
     * Tells a listener that the value changed.
     */
    public interface Listener<T> {
        void onChanged(T value);
    }

    private final Class<T> type;
    private final String key;
    private final T defaultValue;
    private final List<Listener<T>> listeners = new ArrayList<Listener<T>>();
    private final DataMapper<T> mapper;
    /**
     * When false, set() stores the value without telling the listeners.
     */
    public boolean enabled = true;

    public GoldPreference(Class<T> type, String key, T defaultValue) {
        this(type, key, defaultValue, null);
    }

    /**
     * A preference whose values the mapper stores as strings.
     */
    public GoldPreference(Class<T> type, String key, T defaultValue, DataMapper<T> mapper) {
        this.type = type;
        this.key = key;
        this.defaultValue = defaultValue;
        this.mapper = mapper;
        byKey.put(key, this);
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * The application context given to init, or null before it.
     */
    public static Context getContext() {
        return context;
    }

    public static GoldPreference forKey(String key) {
        return byKey.get(key);
    }

    /**
     * A preference screen changed the stored value of key: its listeners hear the new value.
     */
    public static void onPreferenceChanged(String key) {
        GoldPreference preference = byKey.get(key);
        if (preference != null) {
            preference.notifyListeners(preference.get());
        }
    }

    /**
     * A preference screen is about to store newValue under key. A value in the preference's
     * string form is parsed first.
     */
    public static void onPreferenceValueChanged(String key, Object newValue) {
        GoldPreference preference = byKey.get(key);
        if (preference == null || newValue == null) {
            return;
        }
        if (newValue instanceof String && preference.type != String.class) {
            newValue = parseValue(preference, (String) newValue);
            if (newValue == null) {
                return;
            }
        }
        if (preference.type.isInstance(newValue)) {
            preference.set(newValue);
        }
    }

    /**
     * Returns the string parsed into the preference's type, or null when it can't be parsed.
     */
    public static Object parseValue(GoldPreference preference, String value) {
        try {
            Class type = preference.type;
            if (type == String.class) {
                return value;
            } else if (type == Boolean.class) {
                return Boolean.valueOf(value);
            } else if (type == Integer.class) {
                return Integer.valueOf(value.trim());
            } else if (type == Long.class) {
                return Long.valueOf(value.trim());
            } else if (type == Float.class) {
                return Float.valueOf(value.trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    public boolean isStringConvertible() {
        return mapper == null && (type == String.class || type == Boolean.class || type == Integer.class
                || type == Long.class || type == Float.class);
    }

    public Class<T> getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    private static SharedPreferences prefs() {
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
    }

    @SuppressWarnings("unchecked")
    public T get() {
        SharedPreferences prefs = prefs();
        if (prefs == null || !prefs.contains(key)) {
            return defaultValue;
        }
        try {
            Object value;
            if (mapper != null) {
                value = mapper.deserialize(prefs.getString(key, null));
            } else if (type == Calendar.class) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(prefs.getLong(key, 0L));
                value = calendar;
            } else if (type == Boolean.class) {
                value = prefs.getBoolean(key, false);
            } else if (type == Integer.class) {
                value = prefs.getInt(key, 0);
            } else if (type == Long.class) {
                value = prefs.getLong(key, 0L);
            } else if (type == Float.class) {
                value = prefs.getFloat(key, 0f);
            } else {
                value = prefs.getString(key, null);
            }
            return (T) value;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public T getValue() {
        return get();
    }

    public void set(T value) {
        set(value, true);
    }

    /**
     * Stores the value; the listeners hear of it only when notify is true (and the preference is
     * enabled).
     */
    public void set(T value, boolean notify) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (value == null) {
                editor.remove(key);
            } else if (mapper != null) {
                editor.putString(key, mapper.serialize(value));
            } else if (value instanceof Calendar) {
                editor.putLong(key, ((Calendar) value).getTimeInMillis());
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                editor.putString(key, value.toString());
            }
            editor.apply();
        }
        if (enabled && notify) {
            notifyListeners(value == null ? defaultValue : value);
        }
    }

    public void setValue(T value) {
        set(value);
    }

    /**
     * Removes the stored value, so get() returns the default again.
     */
    public void remove() {
        set(null);
    }

    public boolean isSet() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.contains(key);
    }

    public void addListener(Listener<T> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener<T> listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners(T value) {
        List<Listener<T>> copy;
        synchronized (listeners) {
            copy = new ArrayList<Listener<T>>(listeners);
        }
        for (Listener<T> listener : copy) {
            listener.onChanged(value);
        }
    }
}
