package com.dradatro.android.ads;

/**
 * Ad state of the old screens. Ads are kept back while suspended (during a navigation), a refresh
 * asks for new ads on the next ad slot, and a registration in progress is remembered so no ad
 * interrupts it.
 */
public final class AdsHelper
{
	private static int suspendCount;
	private static long lastRefreshMillis;
	private static boolean registrationRunning;

	private AdsHelper()
	{
	}

	public static synchronized void suspend()
	{
		suspendCount++;
	}

	public static synchronized void resume()
	{
		if (suspendCount > 0)
			suspendCount--;
	}

	public static synchronized void refresh()
	{
		lastRefreshMillis = System.currentTimeMillis();
	}

	public static synchronized void reportRegistrationStarted()
	{
		registrationRunning = true;
	}

	public static synchronized void reportRegistrationFinished()
	{
		registrationRunning = false;
	}

	/**
	 * @return whether an ad may be shown now
	 */
	public static synchronized boolean mayShowAds()
	{
		return suspendCount == 0 && !registrationRunning;
	}

	/**
	 * @return time of the last refresh in milliseconds, 0 when there was none
	 */
	public static synchronized long getLastRefreshMillis()
	{
		return lastRefreshMillis;
	}
}
