package com.dradatro.android.webservice.callbacks;

/**
 * Result of a Webservice request. Both methods are called on the client's worker thread.
 */
public interface NetworkListener
{
	void onSuccess(int statusCode, Object result);

	/**
	 * @param statusCode HTTP status of the answer, or -500 when the server could not be reached
	 */
	void onError(int statusCode, Exception e, String response);
}
