package com.dradatro.android.heartrate.status;

import android.app.Activity;

import com.dradatro.android.heartrate.viewmodel.HrViewModel;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Status listener of the heart rate app: knows which of its screens are registered (started),
 * whether status handling is enabled, and keeps the Facebook redirect the app was opened with.
 */
public class HeartRateStatusListener
{
	private static HeartRateStatusListener instance;

	private static volatile boolean enabled = true;

	private static String pendingFacebookUri;

	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized HeartRateStatusListener getInstance()
	{
		if (instance == null)
			instance = new HeartRateStatusListener();
		return instance;
	}

	public static void setEnabled(boolean enabled)
	{
		HeartRateStatusListener.enabled = enabled;
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Stores which go-pro page is shown next.
	 */
	public static void setPromoVersion(int promoVersion)
	{
		HrViewModel.getInstance().getSettingsViewModel().getGeneralSettings().promoVersion.set(promoVersion);
	}

	/**
	 * Closes the active Facebook session and clears its token, so a redirect starts a new one.
	 */
	public static void resetFacebookSession()
	{
		Session session = Session.getActiveSession();
		if (session != null)
			session.closeAndClearTokenInformation();
	}

	/**
	 * Keeps the Facebook redirect URI until the Facebook login takes it.
	 */
	public static void handleFacebookUri(String uri)
	{
		pendingFacebookUri = uri;
	}

	/**
	 * @return the Facebook redirect URI the app was opened with, once; null when there is none
	 */
	public static String takeFacebookUri()
	{
		String uri = pendingFacebookUri;
		pendingFacebookUri = null;
		return uri;
	}

	public synchronized void register(Activity activity)
	{
		if (!activities.contains(activity))
			activities.add(activity);
	}

	public synchronized void unregister(Activity activity)
	{
		activities.remove(activity);
	}

	/**
	 * @return whether one of the app's screens is started
	 */
	public synchronized boolean isInForeground()
	{
		return !activities.isEmpty();
	}
}
