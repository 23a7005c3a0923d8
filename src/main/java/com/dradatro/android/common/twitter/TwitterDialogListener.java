package com.dradatro.android.common.twitter;

/**
 * Result of TwitterClient.authorize.
 */
public interface TwitterDialogListener
{
	/**
	 * @param values the callback URL Twitter answered with
	 */
	void onComplete(String values);

	void onError(String error);
}
