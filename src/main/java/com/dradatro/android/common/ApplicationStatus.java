/*
 * Holds app-wide settings read from the manifest meta-data, in a single lazily created instance
 * that is also a broadcast receiver. init must run first: it registers for screen on and off
 * broadcasts once, reads the API key, version, secret and market, and loads the project
 * configuration class named in the meta-data by reflection. It then runs that configuration's
 * initialize and initializeServices steps and builds the terms URL. The getters only return what
 * init stored, or the field defaults when init has not run or stopped early. Any failure during
 * setup is reported through AnalyticsTracker.onConfigurationError, and screen changes are
 * forwarded to AnalyticsTracker.
 */
package com.dradatro.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dradatro.android.common.model.VersionInfo;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;

public class ApplicationStatus extends BroadcastReceiver {
	/**
	 * Shared by every caller; created by the first getInstance call.
	 */
	private static ApplicationStatus instance = null;
	private String flurryApiKey = "";
	/**
	 * Stops a second init call from registering the same receiver twice.
	 */
	private boolean receiverRegistered = false;
	protected ApplicationStatus() {
		
	}

	/**
	 * The first call creates the instance and every later call returns that same object.
	 */
	public static ApplicationStatus getInstance() {
		if(instance == null)
			instance = new ApplicationStatus();
		return instance;
	}

	/**
	 * you MUST call this method, before calling any other
	 * (please do this already in your Activity' s onCreate) 
	 */
	public final void init(Context context){
		context.getSystemService(Context.ACTIVITY_SERVICE);
		IntentFilter i = new IntentFilter(Intent.ACTION_SCREEN_ON);
		i.addAction(Intent.ACTION_SCREEN_OFF);
		// Registering with the application context ties the receiver to the app's lifetime rather
		// than to the context passed in.
		if (!receiverRegistered) {
			context.getApplicationContext().registerReceiver(this, i);
			receiverRegistered = true;
		}
		
		try {
			// An application without a meta-data bundle throws here, and the key is reset to
			// empty. A bundle that lacks the entry gives null, because Bundle.getString returns
			// null for a missing key.
			flurryApiKey = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, PackageManager.GET_META_DATA).applicationInfo.metaData.getString("FLURRY_API_KEY");
		} catch (Exception e) {
			flurryApiKey = "";
		}
		
		// The steps run in order and the first failure skips the rest. For example, if
		// PROJECT_CONFIGURATION_CLASS is missing, versionInfo is already filled but
		// projectConfiguration and termsUrl stay null.
		try{
			String packageName = context.getApplicationInfo().packageName;
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			// versionInfo is final and filled in place, so a reference taken earlier from
			// getVersionInfo sees these values.
			this.versionInfo.versionName = packageInfo.versionName;
			this.versionInfo.versionCode = packageInfo.versionCode;
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Bundle info = ai.metaData;
			this.appSecret = info.getString("APP_SECRET");
			this.market = info.getString("APP_MARKET");
			// get class from name and initialize it
			@SuppressWarnings("unchecked")
			Class<ProjectConfiguration> projectConfigurationClass = (Class<ProjectConfiguration>) Class.forName(info.getString("PROJECT_CONFIGURATION_CLASS"));
			// newInstance needs an accessible no-argument constructor; otherwise
			// IllegalAccessException or InstantiationException leads to the configuration error
			// report.
			this.projectConfiguration = projectConfigurationClass.newInstance();
			// initialize systems that depend on the project configuration loaded above:
			this.projectConfiguration.initialize(context);
			// initializeServices runs only after initialize has returned, and only if the class
			// loaded.
			this.projectConfiguration.initializeServices(context);
			
			// Dots in the package name become underscores before substitution, so
			// "com.example.app" fills {app_key} with "com_example_app".
			this.termsUrl = "http://www.fitness-tracker.example/in-app/android/{app_key}/terms".replace("{app_key}", packageName.replace(".", "_"));
			
		} catch (IllegalAccessException e) {
			AnalyticsTracker.onConfigurationError();
		} catch (InstantiationException e) {
			AnalyticsTracker.onConfigurationError();
		} catch (PackageManager.NameNotFoundException e) {
			AnalyticsTracker.onConfigurationError();
		}
		catch (Exception e) {
			AnalyticsTracker.onConfigurationError();
		}

	}

	public final String getAppSecret() {
		return appSecret;
	}

	public final String getFlurryApiKey() {
		return flurryApiKey;
	}
	
	public final VersionInfo getVersionInfo(){
		return versionInfo;
	}

	/**
	 * you have to cast this to your project' s ProjectConfiguration like this:
	 * 		ProjectConfiguration projectConfiguration = getProjectConfiguration();
	 */
	@SuppressWarnings("unchecked")
	public final <T extends ProjectConfiguration> T getProjectConfiguration() {
		// Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
		// result. Returns null before init, or when loading the class failed.
		return (T)projectConfiguration;
	}

	public final String getTermsUrl() {
		return termsUrl;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// init registers only these two actions, so the two branches cover every broadcast this
		// receiver gets.
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			ProjectConfiguration projectConfiguration = this.getProjectConfiguration();
			AnalyticsTracker.onScreenStateChanged();
		}
		else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
			ProjectConfiguration projectConfiguration = this.getProjectConfiguration();
			AnalyticsTracker.onScreenStateChanged();
		}
	}
	
	public final String getMarket(){
		return market;
	}

	public final AppConfiguration getAppConfiguration() {
		return appConfiguration;
	}

	public final SessionManager getSessionManager() {
		return sessionManager;
	}
	
	private ProjectConfiguration projectConfiguration;
	private final VersionInfo versionInfo = new VersionInfo();
	private String appSecret = "";
	
	private String termsUrl;
	private String market;
	/**
	 * Created together with the singleton and never replaced, so these getters never return null.
	 */
	private final AppConfiguration appConfiguration = new AppConfiguration();
	private final SessionManager sessionManager = new SessionManager();
}
