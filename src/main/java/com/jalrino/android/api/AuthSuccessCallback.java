package com.jalrino.android.api;

import org.json.JSONObject;

/**
 * Told when the partner app granted access.
 */
public interface AuthSuccessCallback {
	/**
	 * @param params the redirect's query parameters; they hold access_token and refresh_token
	 */
	void onSuccess(JSONObject params);
}
