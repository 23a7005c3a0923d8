package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.preference.SettingObservable;

/**
 * Settings that the server may change through the app settings request. The key strings are the
 * stored preference names.
 */
public class AppSettings
{
	public static final String KEY_ALLOW_APP_RATING = "AllowAppRating";
	public static final String KEY_ENABLE_CROSS_PROMO_SCREEN = "EnableCrossPromoScreen";
	public static final String KEY_LOGIN_REQUIRED_FOR_PROMO_CODE = "LoginRequiredForPromoCode";
	public static final String KEY_WEATHER_TIME_OUT = "WeatherTimeOut";

	public SettingObservable<Boolean> allowAppRating = new SettingObservable<Boolean>(Boolean.class, KEY_ALLOW_APP_RATING, true);
	public SettingObservable<Boolean> enableCrossPromoScreen = new SettingObservable<Boolean>(Boolean.class, KEY_ENABLE_CROSS_PROMO_SCREEN, true);
	public SettingObservable<Boolean> loginRequiredForPromoCode = new SettingObservable<Boolean>(Boolean.class, KEY_LOGIN_REQUIRED_FOR_PROMO_CODE, false);
	/** Seconds after which a cached weather report is fetched again. */
	public SettingObservable<Integer> weatherTimeOut = new SettingObservable<Integer>(Integer.class, KEY_WEATHER_TIME_OUT, 3600);
}
