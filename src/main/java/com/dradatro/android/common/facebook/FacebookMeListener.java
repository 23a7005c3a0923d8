/*
 * Callbacks for requestMe; each completed request triggers either onMeReceived or onMeFailed.
 */
package com.dradatro.android.common.facebook;

/**
 * Result of FacebookHelper.requestMe.
 */
public interface FacebookMeListener
{
	void onMeReceived(MeResponse me, String accessToken, long expirationInMillis);

	/**
	 * error is null when no user came back and Facebook reported no error.
	 */
	void onMeFailed(Exception error);
}
