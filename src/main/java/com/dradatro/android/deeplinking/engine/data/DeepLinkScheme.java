package com.dradatro.android.deeplinking.engine.data;

import android.content.Context;

/**
 * Schemes a deep link can come with: the app's package name (e.g.
 * "com.dradatro.android.heartrate.pro://history/heart-rate") or a web link.
 */
public enum DeepLinkScheme {
	PACKAGE, HTTPS;

	/**
	 * Null for any other scheme.
	 */
	public static DeepLinkScheme parse(Context context, String scheme) {
		if (scheme == null) {
			return null;
		}
		if (scheme.equals(context.getPackageName())) {
			return PACKAGE;
		}
		if (scheme.equalsIgnoreCase("https")) {
			return HTTPS;
		}
		return null;
	}
}
