package com.dradatro.android.heartrate;

import android.app.Activity;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.notification.NotificationConfig;
import com.dradatro.android.heartrate.activities.HrDeepLinkingActivity;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.activities.SplashScreenActivity;
import com.dradatro.android.heartrate.status.HeartRateStatusListener;
import com.dradatro.android.heartrate.viewmodel.HrViewModel;
import com.dradatro.android.heartrate.viewmodel.NotificationSettings;

import app.core.AppStartConfig;

/**
 * The heart-rate app's configuration (named by PROJECT_CONFIGURATION_CLASS in the manifest). The
 * app starts at SplashScreenActivity and lives in MainActivity; logging in is optional. The pro
 * and the free (lite) app are the same code under two package names.
 */
public class HrConfiguration extends ProjectConfiguration {
	public static final String PRO_PACKAGE_NAME = "com.dradatro.android.heartrate.pro";
	public static final String LITE_PACKAGE_NAME = "com.dradatro.android.heartrate.lite";

	private AppStartConfig appStartConfig;

	public HrConfiguration() {
	}

	@Override
	public String getTargetAppBranch() {
		return "heartrate";
	}

	@Override
	public Class<? extends Activity> getMainActivityClass() {
		return MainActivity.class;
	}

	@Override
	public Class<?> getDeepLinkingActivityClass() {
		return HrDeepLinkingActivity.class;
	}

	@Override
	public synchronized AppStartConfig getAppStartConfiguration() {
		if (appStartConfig == null) {
			appStartConfig = new AppStartConfig(SplashScreenActivity.class, MainActivity.class, 0, false);
		}
		return appStartConfig;
	}

	@Override
	public String getAppMarketUrl() {
		String packageName = context != null ? context.getPackageName() : (isPro() ? PRO_PACKAGE_NAME : LITE_PACKAGE_NAME);
		return "market://details?id=" + packageName;
	}

	@Override
	public String getProAppMarketUrl() {
		return "market://details?id=" + PRO_PACKAGE_NAME;
	}

	@Override
	public Object getStatusListener() {
		return HeartRateStatusListener.getInstance();
	}

	/**
	 * The daily reminder as the old notification screen set it; null in the lite app, which has
	 * no reminders.
	 */
	public NotificationConfig getNotificationConfig() {
		if (!isPro()) {
			return null;
		}
		NotificationSettings settings = HrViewModel.getInstance().getSettingsViewModel().getNotificationSettings();
		return new NotificationConfig(settings.notificationEnabled.get(), settings.notificationTime.get(),
				settings.notificationVibration.get());
	}
}
