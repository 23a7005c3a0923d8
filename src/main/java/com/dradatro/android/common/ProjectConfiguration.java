package com.dradatro.android.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dradatro.android.heartrate.pro.R;

import com.newrelic.agent.android.FeatureFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.core.ActivityEventRelay;
import app.core.ActivityLifecycleDispatcher;
import app.core.ActivityLifecycleListener;
import app.core.AdjustTracker;
import app.core.SsoActivityLifecycleListener;
import app.core.ActivityLifecycleTracker;
import app.core.AppStartConfig;
import app.core.CommonTracker;
import app.core.CredentialsProvider;
import app.core.PermissionHelper;
import app.core.UserSession;
import at.dradatro.server.comm.resources.data.user.MeResponse;

/**
 * What an app of the suite configures: its flavour (pro or lite), which outside services it uses,
 * its start and main screens and its store links. The app names its subclass in the manifest
 * meta-data PROJECT_CONFIGURATION_CLASS; AppConfig2 (and the old ApplicationStatus) create it with
 * the no-argument constructor and call init.
 */
public abstract class ProjectConfiguration {
	protected Context context;
	private CommonTracker trackingReporter;
	private final PermissionHelper permissionHelper = new PermissionHelper();
	private final ActivityLifecycleListener appStartCloseTracker = new ActivityLifecycleTracker();
	private final ActivityLifecycleListener noSessionTracker = new ActivityLifecycleDispatcher(null, new ArrayList<ActivityLifecycleListener>());

	public void init(Application application) {
		this.context = application;
	}

	/**
	 * The old configuration start (ApplicationStatus).
	 */
	public void initialize(Context context) {
		this.context = context.getApplicationContext();
	}

	public void initializeServices(Context context) {
	}

	/**
	 * The pro flavour is the default; only a package named ...lite is the free one.
	 */
	public boolean isPro() {
		return context == null || !context.getPackageName().contains("lite");
	}

	public boolean isProVersion() {
		return isPro();
	}

	/**
	 * A licence is valid when Google Play installed the app.
	 */
	public boolean isValidLicense() {
		if (context == null) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		return "com.android.vending".equals(pm.getInstallerPackageName(context.getPackageName()));
	}

	public abstract String getTargetAppBranch();

	public abstract Class<? extends Activity> getMainActivityClass();

	public abstract AppStartConfig getAppStartConfiguration();

	public Class<?> getDeepLinkingActivityClass() {
		return getMainActivityClass();
	}

	public String getAppname(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public String getLogTag() {
		return getTargetAppBranch();
	}

	public abstract String getAppMarketUrl();

	public abstract String getProAppMarketUrl();

	public String getDradatroShopUrl() {
		return "https://www.vendor.example/shop";
	}

	public String getTermsUrl() {
		return app.core.AppConfig2.getInstance().termsUrl;
	}

	public String getTermsAndConditionsUrl() {
		return getTermsUrl();
	}

	public boolean areTermsAccepted() {
		return UserSession.getInstance().termsAccepted.get().booleanValue();
	}

	public void acceptTermsAndConditions() {
		UserSession.getInstance().termsAccepted.set(Boolean.TRUE);
	}

	/**
	 * The type of the app's reminder notifications.
	 */
	public String getAppNotificationType() {
		return getTargetAppBranch() + "_reminder";
	}

	public boolean useNewLogin() {
		return false;
	}

	public boolean isOnboardingEnabled() {
		return false;
	}

	public boolean isScreenshotMode() {
		return false;
	}

	/**
	 * The manifest meta-data value of key, or "" when there is none.
	 */
	protected String getMetaData(String key) {
		if (context == null) {
			return "";
		}
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			String value = metaData == null ? null : metaData.getString(key);
			return value == null ? "" : value;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	// Outside services.

	/**
	 * Push (Pushwoosh) needs the app's Pushwoosh id, the meta-data PW_APPID.
	 */
	public boolean isPushWooshEnabled() {
		return getMetaData("PW_APPID").length() > 0;
	}

	public Set<String> getPushWooshWhiteListedScreenNames() {
		return null;
	}

	/**
	 * The CRM goes through Pushwoosh too.
	 */
	public boolean isCrmEnabled() {
		return isPushWooshEnabled();
	}

	public boolean isApptimizeEnabled() {
		return true;
	}

	public boolean isApptimizeNeededOnStartup() {
		return false;
	}

	public boolean isAppSessionTrackingEnabled() {
		return true;
	}

	public boolean allowAppStartCloseEvents() {
		return true;
	}

	/**
	 * Google Analytics needs the app's tracking id (flavor_google_analytics_id_live).
	 */
	public boolean isGoogleAnalyticsTrackingEnabled() {
		return context != null && context.getString(R.string.flavor_google_analytics_id_live).length() > 0;
	}

	/**
	 * Firebase needs the app's Google services configuration (the string google_app_id).
	 */
	public boolean isFirebaseAnalyticsEnabled() {
		return context != null
				&& context.getResources().getIdentifier("google_app_id", "string", context.getPackageName()) != 0;
	}

	public boolean isNewRelicEnabled() {
		return true;
	}

	public List<FeatureFlag> getDisabledNewRelicFeatureFlags() {
		return null;
	}

	public boolean isHockeyCrashReportingEnabled() {
		return false;
	}

	public boolean isAppRedirectSupported() {
		return true;
	}

	public boolean isAppTrackingSupported() {
		return true;
	}

	/**
	 * Root and emulator checks run in release builds only.
	 */
	public boolean isTamperDetectionEnabled() {
		return !app.core.DevBuildCheck.isDevelopmentBuild();
	}

	/**
	 * The Adjust app token, the meta-data ADJUST_APP_TOKEN.
	 */
	public String getAdjustToken() {
		return getMetaData("ADJUST_APP_TOKEN");
	}

	public String getAdjustAppPreInstalledToken() {
		return getAdjustToken();
	}

	/**
	 * The Adjust token of an event, or null when the app doesn't report it.
	 */
	public String getAdjustEventToken(String eventId) {
		return null;
	}

	/**
	 * The tracker that reports to all analytics services; created on first use.
	 */
	public synchronized CommonTracker getTrackingReporter() {
		if (trackingReporter == null) {
			trackingReporter = new CommonTracker();
		}
		return trackingReporter;
	}

	/**
	 * Makes the lifecycle listeners of each activity: app start and close, screen tracking, the
	 * device-account check and (when app sessions are tracked) Adjust.
	 */
	public core.ActivityLifecycleTracker.Provider getLifecycleProvider() {
		return new core.ActivityLifecycleTracker.Provider() {
			@Override
			public List<ActivityLifecycleListener> createListeners(Activity activity) {
				List<ActivityLifecycleListener> listeners = new ArrayList<ActivityLifecycleListener>();
				listeners.add(appStartCloseTracker);
				listeners.add(new ActivityEventRelay());
				listeners.add(new SsoActivityLifecycleListener());
				if (isAppSessionTrackingEnabled()) {
					if (AdjustTracker.instance == null) {
						AdjustTracker.instance = new AdjustTracker();
					}
					listeners.add(AdjustTracker.instance);
				}
				return listeners;
			}
		};
	}

	/**
	 * The old screens' session tracker. Every activity's lifecycle already reaches the listeners
	 * of getLifecycleProvider, so this one passes the calls to none.
	 */
	public ActivityLifecycleListener getTracker() {
		return noSessionTracker;
	}

	public ActivityLifecycleListener getAppSessionTracker() {
		return noSessionTracker;
	}

	public Object getStatusListener() {
		return null;
	}

	public PermissionHelper getPermissionHelper() {
		return permissionHelper;
	}

	/**
	 * Supplies the content of notifications built from pushes; null builds none.
	 */
	public CredentialsProvider getNotificationManager() {
		return null;
	}

	// User events.
	public void updateUi(Context context) {
	}

	public void onUserLoggedOut(Context context) {
	}

	public void onUserRegistered(long userId) {
	}

	public void onRegistrationDone() {
	}

	public void handleUsersMeResponse(MeResponse meResponse) {
	}

	/**
	 * Called when the old stored user data could not be copied.
	 */
	public void restoreUserIdAndLoginType() {
	}

	public void restoreSyncTimestamps() {
	}
}
