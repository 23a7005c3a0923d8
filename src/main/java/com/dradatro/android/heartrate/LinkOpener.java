package com.dradatro.android.heartrate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links in the browser or the store, and converts temperatures for display.
 */
public final class LinkOpener
{
	private LinkOpener()
	{
	}

	/**
	 * Opens the URL in the app that handles it; nothing happens when there is none.
	 */
	public static void open(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// no browser or store on the device
		}
	}

	public static float celsiusToFahrenheit(float celsius)
	{
		return celsius * 9f / 5f + 32f;
	}

	public static float fahrenheitToCelsius(float fahrenheit)
	{
		return (fahrenheit - 32f) * 5f / 9f;
	}
}
