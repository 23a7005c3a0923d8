package com.dradatro.android.heartrate;

import com.dradatro.android.common.util.DradatroBaseApplication;

import app.core.AppConfig;
import app.core.AppConfig2;
import app.core.HeartRateApplication;
import shared.AppStartConfigProvider;
import shared.LoginConfigProvider;

/**
 * The heart-rate app's Application. Its start-up steps are those of HeartRateApplication (see
 * ApplicationBase), run by DradatroBaseApplication.onCreate; the login configuration is AppConfig.
 */
public class HeartRateApp extends DradatroBaseApplication implements LoginConfigProvider, AppStartConfigProvider {

	public static HeartRateApp getInstance() {
		return (HeartRateApp) DradatroBaseApplication.getInstance();
	}

	@Override
	public HeartRateApplication createAppComponent() {
		return new HeartRateApplication();
	}

	/**
	 * The project configuration named in the manifest.
	 */
	public HrConfiguration getConfiguration() {
		return (HrConfiguration) AppConfig2.getInstance().projectConfiguration;
	}

	@Override
	public void initConfig() {
		synchronized (AppConfig.class) {
			if (AppConfig.instance == null) {
				AppConfig.instance = new AppConfig();
			}
		}
	}

	@Override
	public AppConfig getLoginConfig() {
		initConfig();
		return AppConfig.instance;
	}
}
