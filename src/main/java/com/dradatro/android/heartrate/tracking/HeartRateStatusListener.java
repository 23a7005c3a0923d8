package com.dradatro.android.heartrate.tracking;

import app.core.AnalyticsTracker2;

/**
 * Reports the sharing of heart rate measurements as analytics events. "Manual" shares were
 * started by the user from the history; the others right after a measurement.
 */
public final class HeartRateStatusListener
{
	private HeartRateStatusListener()
	{
	}

	public static void trackManualTextShare()
	{
		AnalyticsTracker2.logEvent("manual_text_share");
	}

	public static void trackTextShare()
	{
		AnalyticsTracker2.logEvent("text_share");
	}

	public static void trackManualGooglePlusShare()
	{
		AnalyticsTracker2.logEvent("manual_google_plus_share");
	}

	public static void trackGooglePlusShare()
	{
		AnalyticsTracker2.logEvent("google_plus_share");
	}

	public static void trackDradatroUpload()
	{
		AnalyticsTracker2.logEvent("dradatro_upload");
	}

	/**
	 * @param automatic the share ran on its own after the upload, not on a button press
	 */
	public static void trackManualFacebookShare(boolean automatic)
	{
		AnalyticsTracker2.logEvent(automatic ? "manual_facebook_share_auto" : "manual_facebook_share");
	}

	/**
	 * @param automatic the share ran on its own after the upload, not on a button press
	 */
	public static void trackFacebookShare(boolean automatic)
	{
		AnalyticsTracker2.logEvent(automatic ? "facebook_share_auto" : "facebook_share");
	}

	/**
	 * @param automatic the share ran on its own after the upload, not on a button press
	 */
	public static void trackManualTwitterShare(boolean automatic)
	{
		AnalyticsTracker2.logEvent(automatic ? "manual_twitter_share_auto" : "manual_twitter_share");
	}

	/**
	 * @param automatic the share ran on its own after the upload, not on a button press
	 */
	public static void trackTwitterShare(boolean automatic)
	{
		AnalyticsTracker2.logEvent(automatic ? "twitter_share_auto" : "twitter_share");
	}
}
