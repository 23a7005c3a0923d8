package com.dradatro.android.common.util.preference;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collection;

import gueei.binding.Binder;
import gueei.binding.Observable;

/**
 * An observable value kept in the app's default SharedPreferences under a key. The stored value
 * is read on first access; until something is stored the default is returned. Setting a value
 * stores it, marks the setting dirty and notifies the observers.
 *
 * @param <T> type of the value
 */
public class SettingObservable<T> extends Observable<T> {

	/**
	 * Reads and writes a value of one type in SharedPreferences.
	 */
	public interface Mapper<T> {
		T read(SharedPreferences prefs, String key, T defaultValue);

		void write(SharedPreferences.Editor editor, String key, T value);
	}

	/** An Integer stored as its decimal text, as list preferences store their values. */
	public static final Mapper<Integer> mapperInt = new Mapper<Integer>() {
		@Override
		public Integer read(SharedPreferences prefs, String key, Integer defaultValue) {
			String value = prefs.getString(key, null);
			return value == null ? defaultValue : Integer.valueOf(value);
		}

		@Override
		public void write(SharedPreferences.Editor editor, String key, Integer value) {
			editor.putString(key, String.valueOf(value));
		}
	};

	/** A Float stored as a float, as the app's other user settings store it. */
	public static final Mapper<Float> mapperFloat = new Mapper<Float>() {
		@Override
		public Float read(SharedPreferences prefs, String key, Float defaultValue) {
			return prefs.getFloat(key, defaultValue == null ? 0f : defaultValue);
		}

		@Override
		public void write(SharedPreferences.Editor editor, String key, Float value) {
			editor.putFloat(key, value);
		}
	};

	/** A Double stored as its decimal text, keeping its full precision. */
	public static final Mapper<Double> mapperDouble = new Mapper<Double>() {
		@Override
		public Double read(SharedPreferences prefs, String key, Double defaultValue) {
			String value = prefs.getString(key, null);
			return value == null ? defaultValue : Double.valueOf(value);
		}

		@Override
		public void write(SharedPreferences.Editor editor, String key, Double value) {
			editor.putString(key, String.valueOf(value));
		}
	};

	/** A CharSequence stored as a String. */
	public static final Mapper<CharSequence> mapperCharSequence = new Mapper<CharSequence>() {
		@Override
		public CharSequence read(SharedPreferences prefs, String key, CharSequence defaultValue) {
			return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
		}

		@Override
		public void write(SharedPreferences.Editor editor, String key, CharSequence value) {
			editor.putString(key, value == null ? null : value.toString());
		}
	};

	private final Class<T> type;
	private final String key;
	private final T defaultValue;
	private final Mapper<T> mapper;
	private boolean loaded;
	private boolean dirty;

	public SettingObservable(Class<T> type, String key, T defaultValue) {
		this(type, key, defaultValue, null);
	}

	public SettingObservable(Class<T> type, String key, T defaultValue, Mapper<T> mapper) {
		super(type, defaultValue);
		this.type = type;
		this.key = key;
		this.defaultValue = defaultValue;
		this.mapper = mapper;
	}

	public String getKey() {
		return key;
	}

	@Override
	public T get() {
		// read through on every call unless a default was restored without persisting:
		// other code (app.core.GoldPreference) writes the same keys
		if (!loaded) {
			SharedPreferences prefs = getPreferences();
			if (prefs != null) {
				setWithoutNotify(prefs.contains(key) ? read(prefs) : defaultValue);
			}
		}
		return super.get();
	}

	@Override
	public void set(T value, Collection<Object> initiators) {
		loaded = false;
		dirty = true;
		SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (value == null) {
				editor.remove(key);
			} else {
				write(editor, value);
			}
			editor.apply();
		}
		super.set(value, initiators);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setClean() {
		dirty = false;
	}

	/**
	 * Sets the default value again; with persist the stored value is removed as well.
	 */
	public void restoreDefaultValue(boolean persist) {
		if (persist) {
			SharedPreferences prefs = getPreferences();
			if (prefs != null) {
				prefs.edit().remove(key).apply();
			}
		}
		loaded = !persist;
		dirty = true;
		super.set(defaultValue, new ArrayList<Object>());
	}

	private static SharedPreferences getPreferences() {
		Application application = Binder.getApplication();
		return application == null ? null : PreferenceManager.getDefaultSharedPreferences(application);
	}

	@SuppressWarnings("unchecked")
	private T read(SharedPreferences prefs) {
		if (mapper != null) {
			return mapper.read(prefs, key, defaultValue);
		}
		Object value;
		if (type == Boolean.class) {
			value = prefs.getBoolean(key, defaultValue != null && (Boolean) defaultValue);
		} else if (type == Integer.class) {
			value = prefs.getInt(key, defaultValue == null ? 0 : (Integer) defaultValue);
		} else if (type == Long.class) {
			value = prefs.getLong(key, defaultValue == null ? 0L : (Long) defaultValue);
		} else if (type == Float.class) {
			value = prefs.getFloat(key, defaultValue == null ? 0f : (Float) defaultValue);
		} else if (type == Byte.class) {
			value = (byte) prefs.getInt(key, defaultValue == null ? 0 : (Byte) defaultValue);
		} else {
			value = prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
		}
		return (T) value;
	}

	private void write(SharedPreferences.Editor editor, T value) {
		if (mapper != null) {
			mapper.write(editor, key, value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Byte) {
			editor.putInt(key, (Byte) value);
		} else {
			editor.putString(key, value.toString());
		}
	}
}
