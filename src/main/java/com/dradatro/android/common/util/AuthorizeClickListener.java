package com.dradatro.android.common.util;

/**
 * Holds the message shown to the user once the login it belongs to is through, such as the
 * welcome text after a registration.
 */
public final class AuthorizeClickListener {
	private static final AuthorizeClickListener instance = new AuthorizeClickListener();

	private String message;

	private AuthorizeClickListener() {
	}

	public static AuthorizeClickListener getInstance() {
		return instance;
	}

	public synchronized void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the message, once; null when there is none
	 */
	public synchronized String takeMessage() {
		String m = message;
		message = null;
		return m;
	}
}
