package com.dradatro.android.common.util.binding;

import com.dradatro.android.common.util.preference.SettingObservable;

/**
 * A bindable property kept in the default SharedPreferences; see SettingObservable.
 */
public class ObservableProperty<T> extends SettingObservable<T> {

	public ObservableProperty(Class<T> type, String key, T defaultValue) {
		super(type, key, defaultValue);
	}

	public ObservableProperty(Class<T> type, String key, T defaultValue, Mapper<T> mapper) {
		super(type, key, defaultValue, mapper);
	}
}
