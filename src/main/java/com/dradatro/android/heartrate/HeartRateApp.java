package com.dradatro.android.heartrate;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.heartrate.viewmodel.HrViewModel;

import app.core.AppConfig;
import app.core.AppConfig2;
import app.core.DevBuildCheck;
import app.core.HeartRateApplication;
import app.core.KeyValueStore;
import app.core.NetworkConfiguration;
import app.core.NetworkConfigurationProvider;
import app.core.ServerUrls;
import app.core.WebService;
import shared.AppStartConfigProvider;
import shared.LoginConfigProvider;

/**
 * The heart-rate app's Application. Its start-up steps are those of HeartRateApplication (see
 * ApplicationBase), run by DradatroBaseApplication.onCreate; the login configuration is AppConfig.
 */
public class HeartRateApp extends DradatroBaseApplication implements LoginConfigProvider, AppStartConfigProvider,
		NetworkConfigurationProvider {

	public static HeartRateApp getInstance() {
		return (HeartRateApp) DradatroBaseApplication.getInstance();
	}

	/**
	 * After the start-up steps, the old screens' configuration (ApplicationStatus) is read too and
	 * their view model gets the application context.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		ApplicationStatus.getInstance().init(this);
		HrViewModel.getInstance().setApplicationContext(this);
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

	/**
	 * The backend of ServerUrls, signed in with the web service's user token.
	 */
	@Override
	public NetworkConfiguration getNetworkConfiguration() {
		return new NetworkConfiguration() {
			@Override
			public String getBaseUrl() {
				return ServerUrls.getBaseUrl();
			}

			@Override
			public String getAccessToken() {
				return WebService.getUserToken();
			}

			@Override
			public boolean isLoggingEnabled() {
				return DevBuildCheck.isDevelopmentBuild();
			}

			@Override
			public KeyValueStore getHeaders() {
				return null;
			}
		};
	}
}
