/*
 * Adds no behaviour: both constructors pass the type, key and default value straight to
 * SettingObservable.
 */
package com.dradatro.android.common.util.preferences;

import com.dradatro.android.common.util.preference.SettingObservable;

/**
 * A setting kept in the default SharedPreferences; see SettingObservable.
 */
public class PreferenceSetting<T> extends SettingObservable<T> {

	public PreferenceSetting(Class<T> type, String key, T defaultValue) {
		super(type, key, defaultValue);
	}

	/**
	 * The Mapper is handed on unchanged as well.
	 */
	public PreferenceSetting(Class<T> type, String key, T defaultValue, Mapper<T> mapper) {
		super(type, key, defaultValue, mapper);
	}
}
