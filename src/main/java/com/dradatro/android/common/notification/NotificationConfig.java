package com.dradatro.android.common.notification;

import java.util.Calendar;

/**
 * An app's daily reminder as the user set it: on or off, the time of day it comes at, and
 * whether it vibrates. The app's configuration hands it out (see NotificationScheduler).
 */
public class NotificationConfig {
	public final boolean enabled;
	public final Calendar time;
	public final boolean vibrate;

	public NotificationConfig(boolean enabled, Calendar time, boolean vibrate) {
		this.enabled = enabled;
		this.time = time;
		this.vibrate = vibrate;
	}
}
