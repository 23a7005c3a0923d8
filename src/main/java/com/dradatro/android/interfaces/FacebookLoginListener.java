package com.dradatro.android.interfaces;

/**
 * Receives the outcome of a Facebook authorization or permission request.
 */
public interface FacebookLoginListener {
	/**
	 * @param token the access token of the opened session
	 * @param expires milliseconds until the token expires
	 */
	void onLoginSucceeded(String token, long expires);

	/**
	 * @param canceled true when the user closed the login dialog
	 */
	void onLoginFailed(boolean canceled, Exception exception);
}
