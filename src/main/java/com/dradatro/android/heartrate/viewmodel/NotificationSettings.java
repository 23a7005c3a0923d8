/*
 * Preference-backed notification settings, each stored under a key formed from "Notification" plus
 * a suffix, such as "NotificationTime". Notifications and vibration default to on and the init
 * flag defaults to off. The default time is the moment this object is constructed, and
 * CalendarConverter converts the Calendar for storage.
 */
package com.dradatro.android.heartrate.viewmodel;

import com.dradatro.android.common.util.preferences.PreferenceSetting;
import com.dradatro.android.common.util.CalendarConverter;

import java.util.Calendar;

public class NotificationSettings
{
	public static final String KEY_NOTIFICATION = "Notification";
	public static final String KEY_NOTIFICATION_INIT = KEY_NOTIFICATION + "Init";
	public static final String KEY_NOTIFICATION_ENABLED = KEY_NOTIFICATION + "Enabled";
	public static final String KEY_NOTIFICATION_TIME = KEY_NOTIFICATION + "Time";
	public static final String KEY_NOTIFICATION_VIBRATION = KEY_NOTIFICATION + "Vibration";

	public PreferenceSetting<Boolean> notificationInit = new PreferenceSetting<Boolean>(Boolean.class, KEY_NOTIFICATION_INIT, false);
	public PreferenceSetting<Boolean> notificationEnabled = new PreferenceSetting<Boolean>(Boolean.class, KEY_NOTIFICATION_ENABLED, true);
	public PreferenceSetting<Calendar> notificationTime = new PreferenceSetting<Calendar>(Calendar.class, KEY_NOTIFICATION_TIME, Calendar.getInstance(), new CalendarConverter());
	public PreferenceSetting<Boolean> notificationVibration = new PreferenceSetting<Boolean>(Boolean.class, KEY_NOTIFICATION_VIBRATION, true);
}
