package com.dradatro.android.common.util;

import app.core.EmailPatterns;

/**
 * Checks for the input of the old login and registration forms.
 */
public final class ValidationUtils {

	private ValidationUtils() {
	}

	/**
	 * The patterns input is checked against (EMAIL: an email address).
	 */
	public interface RegexPatterns extends EmailPatterns {
	}
}
