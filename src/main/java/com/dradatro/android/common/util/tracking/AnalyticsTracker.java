/*
 * Screen and event calls dereference AnalyticsHolder.instance.tracker directly, so it must exist
 * before they run; the static calls touch only Logger.
 */
package com.dradatro.android.common.util.tracking;

import android.app.Activity;
import android.content.Context;

import app.core.AnalyticsHolder;
import app.core.Logger;

/**
 * The old screens' tracker: getInstance() hands screens and events on to the app's tracker
 * (AnalyticsHolder.instance.tracker); the static calls only note in the log where they were made.
 */
public class AnalyticsTracker {
	private static final String TAG = "AnalyticsTracker";
	/**
	 * Created when the class loads; getInstance always returns this one object, even though the
	 * protected constructor allows subclasses.
	 */
	private static final AnalyticsTracker instance = new AnalyticsTracker();

	protected AnalyticsTracker() {
	}

	public static AnalyticsTracker getInstance() {
		return instance;
	}

	public void trackScreenView(Activity activity, String screenName) {
		AnalyticsHolder.instance.tracker.trackScreen(activity, screenName);
	}

	public void trackEvent(Context context, String category) {
		AnalyticsHolder.instance.tracker.trackEvent(context, null, category, null, null);
	}

	public void trackEvent(Context context, String category, String action, String label, Long value) {
		// The arguments are reordered: label moves to second place, before category; the shorter
		// overload above passes null for label, action and value.
		AnalyticsHolder.instance.tracker.trackEvent(context, label, category, action, value);
	}

	private static void note(String what) {
		// Frame 0 is note itself and frame 1 the static method that called it, such as
		// trackFailure, so frame 2 is the code that called that method, and that is what the log
		// names.
		StackTraceElement caller = new Exception().getStackTrace()[2];
		Logger.forTag(TAG).debug(what + " at " + caller.getClassName() + "." + caller.getMethodName());
	}

	public static void track() {
		note("track");
	}

	public static void trackResume() {
		note("resume");
	}

	public static void trackSuccess() {
		note("success");
	}

	public static void trackFailure() {
		note("failure");
	}

	public static void onConfigurationError() {
		note("configuration error");
	}

	public static void onImageLoadError() {
		note("image load error");
	}

	public static void onScreenStateChanged() {
		note("screen state changed");
	}

	public static void onSettingsError() {
		note("settings error");
	}

	public static void onFacebookRedirect() {
		note("facebook redirect");
	}

	public static void trackError() {
		note("error");
	}

	public static void trackDebug() {
		note("debug");
	}

	/**
	 * Logs the same "error" text as trackError, error and e; the log line does not show which of
	 * the four was used.
	 */
	public static void logError() {
		note("error");
	}

	public static void debug() {
		note("debug");
	}

	public static void info() {
		note("info");
	}

	public static void warn() {
		note("warning");
	}

	public static void error() {
		note("error");
	}

	public static void e() {
		note("error");
	}
}
