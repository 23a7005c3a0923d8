package com.dradatro.android.common.facebook;

/**
 * Result of FacebookHelper.login.
 */
public interface FacebookLoginListener
{
	/**
	 * The Facebook session is open.
	 */
	void onLoginSucceeded(String accessToken, long expirationInMillis);

	/**
	 * The login failed or was cancelled.
	 *
	 * @param error what went wrong; null when the user cancelled
	 */
	void onLoginFailed(Exception error);
}
