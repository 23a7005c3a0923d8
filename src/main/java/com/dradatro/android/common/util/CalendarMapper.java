/*
 * Lets a SettingObservable keep a Calendar in SharedPreferences as one long of epoch milliseconds,
 * which is read back into a fresh Calendar of the device's default zone.
 */
package com.dradatro.android.common.util;

import android.content.SharedPreferences;

import com.dradatro.android.common.util.preference.SettingObservable;

import java.util.Calendar;

/**
 * Stores a Calendar setting as its time in milliseconds.
 */
public class CalendarMapper implements SettingObservable.Mapper<Calendar> {

	@Override
	public Calendar read(SharedPreferences prefs, String key, Calendar defaultValue) {
		// A missing key gives the caller's default rather than a Calendar at epoch 0.
		if (!prefs.contains(key)) {
			return defaultValue;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(prefs.getLong(key, 0L));
		return calendar;
	}

	@Override
	public void write(SharedPreferences.Editor editor, String key, Calendar value) {
		editor.putLong(key, value.getTimeInMillis());
	}
}
