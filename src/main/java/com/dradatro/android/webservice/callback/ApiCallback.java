package com.dradatro.android.webservice.callback;

/**
 * Result of an ApiClient request. Both methods are called on the client's worker thread.
 */
public interface ApiCallback
{
	/**
	 * @param statusCode HTTP status of the answer
	 * @param result the answer read into the request's response type; null when it has none
	 */
	void onSuccess(int statusCode, Object result);

	/**
	 * @param statusCode HTTP status of the answer, or ApiClient.STATUS_NETWORK_ERROR (-500) when
	 *        the server could not be reached
	 * @param e the exception that ended the request, if any
	 * @param response the body of the error answer, if any
	 */
	void onError(int statusCode, Exception e, String response);
}
