/*
 * Routes the user on launch: it handles a Facebook redirect carried by the launch intent, requests
 * the app settings from the server, re-sends the stored login, then opens either the login
 * selection screen or the main screen and finishes itself. Settings from the server reach the
 * local model through applyAppSettings. onStart and onStop report this screen to the shared
 * session tracker.
 */
package com.dradatro.android.heartrate.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.actionbarsherlock.app.SherlockActivity;
import com.dradatro.android.webservice.ApiClient;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.common.util.network.FileUtil;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.status.HeartRateStatusListener;
import com.dradatro.android.heartrate.viewmodel.HrAppSettings;
import com.dradatro.android.heartrate.viewmodel.HrViewModel;

public class SplashScreenActivity extends SherlockActivity
{
	// copies the settings received from the server into the local app settings
	static void applyAppSettings(AppSettings settings)
	{
		// Any exception thrown while reading or storing the values is reported to analytics
		// instead of being thrown, and fields set before it stay set.
		try
		{
			HrAppSettings appSettings = HrViewModel.getInstance().getSettingsViewModel().getAppSettings();
			appSettings.allowAppRating.set(settings.getShowRateDialog());
			appSettings.enableCrossPromoScreen.set(settings.getEnableCrossPromoScreen());
			// When the server leaves this value out (null), the local setting keeps its current
			// value.
			if (settings.getLoginRequiredForPromoCode() != null)
			{
				appSettings.loginRequiredForPromoCode.set(settings.getLoginRequiredForPromoCode());
			}
		}
		catch (Exception e)
		{
			AnalyticsTracker.onSettingsError();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		Uri data = intent.getData();

		if (data != null)
		{
			String uri = data.toString();
			// Only launch URIs whose text contains "facebook" go to the Facebook handler; the
			// session is reset before the URI is handled.
			if (uri != null && uri.contains("facebook"))
			{
				AnalyticsTracker.onFacebookRedirect();
				HeartRateStatusListener.resetFacebookSession();
				HeartRateStatusListener.handleFacebookUri(uri);
			}
		}

		// request the current app settings from the server
		ApiClient.getAppSettings(FileUtil.getAppSettingsRequest(), new SplashLoadCallback(this));

		User settings = HrViewModel.getInstance().getSettingsViewModel().getUserSettings();
		// Only one login request is sent, chosen by the stored login kind; a logged-in user with
		// neither kind gets none.
		if (settings.isUserLoggedIn())
		{
			// log the stored user in again
			if (settings.isDradatroLogin())
			{
				// dradatro login
				ApiClient.loginDradatro(FileUtil.getLoginRequest(settings.email.get().toString(), settings.password.get().toString()));
			}
			else if (settings.isFacebookLogin())
			{
				// facebook login
				ApiClient.loginFacebook(FileUtil.getFacebookLoginRequest(settings.fbAccessToken.get()));
			}
		}

		// The screen is chosen from the stored login flag read again here, not from any result of
		// the requests just issued.
		if (!HrViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn())
		{
			Intent i = new Intent(this, HrLoginSelectionActivity.class);
			// NO_ANIMATION makes the login screen appear with no transition from the splash
			// screen.
			i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
		}
		else
		{
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
		}
		// close this activity
		finish();
	}

	@Override
	protected void onStart()
	{

		super.onStart();
		// Start and stop are reported in pairs so the session tracker sees this screen's visible
		// time.
		ApplicationStatus.getInstance().getProjectConfiguration().getAppSessionTracker().onActivityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ApplicationStatus.getInstance().getProjectConfiguration().getAppSessionTracker().onActivityStop(this);
	}
}
