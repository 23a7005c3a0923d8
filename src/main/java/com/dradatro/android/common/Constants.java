package com.dradatro.android.common;

/**
 * Constants shared by the common screens.
 */
public final class Constants {

	/** Value of User.unit for the metric unit system (imperial is 1). */
	public static final byte UNIT_SYSTEM_METRIC = 0;

	private Constants() {
	}

	/**
	 * Keys of values the login stores in the app's preferences.
	 */
	public static final class Settings {
		public static final String USER_ID = "userId";
		public static final String SESSION_ID = "sessionId";

		private Settings() {
		}
	}
}
