package com.dradatro.android.common.ui.compat;

import android.os.Build;

/**
 * Which Android version the device runs, for code that works differently on older ones.
 */
public final class AndroidVersion {

	private AndroidVersion() {
	}

	/**
	 * @return true from Android 3.0 (Honeycomb), which brought view property animations
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
