package com.dradatro.android.common.util.webservice;

import android.app.Activity;
import android.content.Intent;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.webservice.callback.ApiCallback;

import app.core.DeviceAccountHandler;
import app.core.WebService;

/**
 * Takes the answer of a login: stores the logged-in user in the user settings and a device
 * account, and then either returns RESULT_OK to the screen that asked for the login or opens the
 * main screen.
 */
public class LoginCallback implements ApiCallback {
	/** Login type stored for an email login. */
	public static final int LOGIN_TYPE_EMAIL = 1;
	/** Login type stored for a Facebook login. */
	public static final int LOGIN_TYPE_FACEBOOK = 2;

	protected final Activity activity;
	private final String email;
	private final String password;
	private final String fbAccessToken;
	private final long fbAccessTokenExpiration;
	private final boolean hideProgress;
	private final boolean emailLogin;
	private final boolean returnResult;
	private final boolean openMainScreen;

	/**
	 * @param hideProgress hide the activity's progress dialog when the answer arrives
	 * @param emailLogin the login used email and password, not the Facebook token
	 * @param returnResult finish the activity with RESULT_OK after the login
	 * @param openMainScreen otherwise open the main screen and finish the activity
	 */
	public LoginCallback(Activity activity, String email, String password, String fbAccessToken, long fbAccessTokenExpiration,
			boolean hideProgress, boolean emailLogin, boolean returnResult, boolean openMainScreen) {
		this.activity = activity;
		this.email = email;
		this.password = password;
		this.fbAccessToken = fbAccessToken;
		this.fbAccessTokenExpiration = fbAccessTokenExpiration;
		this.hideProgress = hideProgress;
		this.emailLogin = emailLogin;
		this.returnResult = returnResult;
		this.openMainScreen = openMainScreen;
	}

	/**
	 * Stores the user and moves on, on the UI thread.
	 */
	@Override
	public void onSuccess(int statusCode, final Object apiResponse) {
		hideProgress();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onLoggedIn(apiResponse);
			}
		});
	}

	final void onLoggedIn(Object apiResponse) {
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		if (apiResponse instanceof LoginUserResponse && ((LoginUserResponse) apiResponse).getUserId() != null) {
			user.id.set(((LoginUserResponse) apiResponse).getUserId());
		}
		if (email != null) {
			user.email.set(email);
		}
		if (emailLogin) {
			user.password.set(password);
			user.loginType.set(LOGIN_TYPE_EMAIL);
		} else {
			user.fbAccessToken.set(fbAccessToken);
			user.fbAccessTokenExpirationTime.set(fbAccessTokenExpiration);
			user.fbAccessTokenRenewalTime.set(System.currentTimeMillis());
			user.loginType.set(LOGIN_TYPE_FACEBOOK);
		}
		user.setClean();
		// as the other logins do: the device account keeps the user logged in when a screen stops
		DeviceAccountHandler.getInstance(activity).addDeviceAccount(WebService.getUserToken());

		if (returnResult) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (openMainScreen) {
			Intent intent = new Intent(activity, ApplicationStatus.getInstance().getProjectConfiguration().getMainActivityClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			putExtras(intent);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	@Override
	public void onError(int statusCode, Exception e, String response) {
		hideProgress();
		if (doShowErrorDialog()) {
			final int messageId = statusCode == -500 ? R.string.network_error : R.string.error_login_failed;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogHelper.showDialog(activity, DialogHelper.createDialog(activity, R.string.error_login_failed_title, messageId));
				}
			});
		}
	}

	/**
	 * Adds extras to the intent of the main screen.
	 */
	protected void putExtras(Intent intent) {
	}

	/**
	 * @return whether a failed login shows an error dialog
	 */
	protected boolean doShowErrorDialog() {
		return false;
	}

	private void hideProgress() {
		if (hideProgress && activity instanceof DradatroBaseFragmentActivity) {
			((DradatroBaseFragmentActivity) activity).hideProgressDialog();
		}
	}
}
