package com.dradatro.android.heartrate.promo;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.heartrate.activities.GoProActivity;
import com.dradatro.android.heartrate.viewmodel.HrAppSettings;
import com.dradatro.android.heartrate.viewmodel.HrViewModel;

import app.core.AppConfig2;

/**
 * The go-pro promotion shown after a measurement, in turns with the cross promotion (see
 * HeartRateHelper.shouldShowCrossPromo). The pro app never shows it.
 */
public final class PromoHelper
{
	private PromoHelper()
	{
	}

	/**
	 * Due in the free app when the cross promotion was shown last.
	 */
	public static boolean shouldShowPromo()
	{
		if (AppConfig2.getInstance().projectConfiguration.isPro())
			return false;
		HrAppSettings settings = HrViewModel.getInstance().getSettingsViewModel().getAppSettings();
		return HrAppSettings.VALUE_LAST_CROSS_PROMO.equals(settings.lastShownAd.get());
	}

	/**
	 * Opens the go-pro screen; request code 4 lets the caller finish when it returns.
	 */
	public static void showPromo(Activity activity)
	{
		HrViewModel.getInstance().getSettingsViewModel().getAppSettings().lastShownAd.set(HrAppSettings.VALUE_LAST_GO_PRO);
		activity.startActivityForResult(new Intent(activity, GoProActivity.class), 4);
	}
}
