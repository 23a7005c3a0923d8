package com.dradatro.android.common.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * Turns a failed server request into a text for the user.
 */
public final class ErrorDescription {

	private ErrorDescription() {
	}

	/**
	 * @param statusCode HTTP status, or -500 when the server could not be reached
	 * @param exception what ended the request, if anything
	 * @param response body of the error answer, if any
	 * @return the message the server sent with the error ("message" or "error" of a JSON body);
	 *         null when there is none, for example when the server could not be reached
	 */
	public static String getErrorDescription(int statusCode, Exception exception, String response, Context context) {
		if (response == null || response.length() == 0) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			String message = json.optString("message", null);
			return message != null ? message : json.optString("error", null);
		} catch (Exception e) {
			return null;
		}
	}
}
