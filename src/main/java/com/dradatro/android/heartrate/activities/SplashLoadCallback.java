package com.dradatro.android.heartrate.activities;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.webservice.callback.ApiCallback;

/**
 * Takes the app settings answer of the splash screen. The settings received are copied into the
 * local app settings; when the request fails the local settings stay as they are.
 */
final class SplashLoadCallback implements ApiCallback
{
	private final SplashScreenActivity activity;

	SplashLoadCallback(SplashScreenActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object result)
	{
		if (result instanceof AppSettings)
		{
			SplashScreenActivity.applyAppSettings((AppSettings) result);
		}
	}

	@Override
	public void onError(int statusCode, Exception e, String response)
	{
		// the settings stored last time (or their defaults) stay in use
	}
}
