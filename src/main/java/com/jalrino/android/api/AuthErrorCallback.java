package com.jalrino.android.api;

/**
 * Told when the partner app answered the authorization with an error.
 */
public interface AuthErrorCallback {
	void onError();
}
