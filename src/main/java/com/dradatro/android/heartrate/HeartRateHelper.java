package com.dradatro.android.heartrate;

import android.app.NotificationManager;
import android.content.Context;

import com.dradatro.android.heartrate.viewmodel.HrAppSettings;
import com.dradatro.android.heartrate.viewmodel.HrViewModel;

/**
 * Decisions of the heart rate screens that depend on the stored app settings.
 */
public final class HeartRateHelper
{
	private HeartRateHelper()
	{
	}

	/**
	 * The cross promotion and the go-pro promotion take turns after a measurement. The cross
	 * promotion is due when the server allows it and the go-pro promotion was shown last; a true
	 * answer records the cross promotion as shown.
	 */
	public static boolean shouldShowCrossPromo()
	{
		HrAppSettings settings = HrViewModel.getInstance().getSettingsViewModel().getAppSettings();
		if (settings.enableCrossPromoScreen.get() && HrAppSettings.VALUE_LAST_GO_PRO.equals(settings.lastShownAd.get()))
		{
			settings.lastShownAd.set(HrAppSettings.VALUE_LAST_CROSS_PROMO);
			return true;
		}
		return false;
	}

	/**
	 * The reminder was switched on or moved to another time (enabled true): a reminder
	 * notification still on display belongs to the former setting and is removed, so the next one
	 * the user gets is the new one.
	 */
	public static void updateNotifications(Context context, boolean enabled)
	{
		if (enabled)
		{
			// tag and id under which NotificationReceiver posts the reminder
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel("dradatroNotification", 786);
		}
	}
}
