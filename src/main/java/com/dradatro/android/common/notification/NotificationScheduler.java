package com.dradatro.android.common.notification;

import android.content.Context;
import android.content.ContextWrapper;

import app.core.PrefKeys;
import app.core.PrefsHolder;
import app.core.ProHelper;

/**
 * Schedules the daily reminder of the old settings screens. It is the app's reminder: the config
 * becomes the app's stored reminder (PrefKeys) and the app's own scheduler
 * (ProHelper.scheduleNotification, also run at every start of the pro app) sets the alarm, so the
 * old and the new settings screens keep one and the same reminder.
 */
public class NotificationScheduler {
	private final Context context;

	public NotificationScheduler(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the scheduled reminder with the one of config; a config that is off cancels it. A
	 * null config (an app without reminders, such as the lite app) schedules nothing.
	 */
	public void schedule(NotificationConfig config) {
		if (config == null) {
			return;
		}
		if (PrefsHolder.instance == null) {
			PrefsHolder.instance = new PrefKeys();
		}
		PrefKeys keys = PrefsHolder.instance;
		keys.reminderTime.set(config.time);
		keys.vibrateEnabled.set(config.vibrate);
		keys.reminderEnabled.set(config.enabled);
		ProHelper.scheduleNotification(new ContextWrapper(context));
	}
}
