/*
 * The three Commands are bound to the screen's views; both login commands show the progress
 * dialog, call ApiClient.login and leave the rest to a LoginCallback that hides the dialog, stores
 * the user and reports failures.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.ui.activities.ResetPasswordActivity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.network.FileUtil;
import com.dradatro.android.common.util.webservice.LoginCallback;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.webservice.ApiClient;

import gueei.binding.Command;
import gueei.binding.Observable;

/**
 * View model of the login screen for existing members: login with email and password or with
 * Facebook, and the way to reset a forgotten password. After the login the screen either returns
 * RESULT_OK (when it was asked to return a result) or opens the main screen.
 */
public class LoginViewModel
{
	private final Activity activity;

	/**
	 * Read when a login command runs, so it affects any login started after it is set; when true,
	 * LoginCallback finishes with RESULT_OK and never opens the main screen.
	 */
	private boolean shouldReturnResult;

	public Observable<CharSequence> email = new Observable<CharSequence>(CharSequence.class, "");

	public Observable<CharSequence> password = new Observable<CharSequence>(CharSequence.class, "");

	public LoginViewModel(Activity activity)
	{
		this.activity = activity;
	}

	public void setShouldReturnResult(boolean shouldReturnResult)
	{
		this.shouldReturnResult = shouldReturnResult;
	}

	public Command login = new Command()
	{
		@Override
		public void Invoke(View view, Object... args)
		{
			// The email is trimmed but the password is not; a null value counts as empty, so an
			// email of "  " trims to "" and stops below.
			String mail = email.get() == null ? "" : email.get().toString().trim();
			String pass = password.get() == null ? "" : password.get().toString();
			if (mail.length() == 0 || pass.length() == 0)
			{
				DialogHelper.showDialog(activity, DialogHelper.createDialog(activity, R.string.error_login_failed_title, R.string.error_login_failed));
				return;
			}
			showProgress();
			// The email request goes first and the Facebook slot is null; the flags ask
			// LoginCallback to hide the progress, store email and password, and open the main
			// screen unless a result is to be returned.
			ApiClient.login(FileUtil.buildLoginRequest(mail, pass), null, new LoginCallback(activity, mail, pass, null, 0L,
					true, true, shouldReturnResult, true)
			{
				// LoginCallback shows no error dialog by default; here status -500 gives the
				// network error text, any other failure the login-failed text.
				@Override
				protected boolean doShowErrorDialog()
				{
					return true;
				}
			});
		}
	};

	public Command loginWithFacebook = new Command()
	{
		@Override
		public void Invoke(View view, Object... args)
		{
			FacebookHelper.login(activity, new FacebookLoginListener()
			{
				@Override
				public void onLoginSucceeded(String accessToken, long expirationInMillis)
				{
					showProgress();
					ApiClient.login(null, FileUtil.buildFacebookLoginRequest(accessToken), new LoginCallback(activity, null, null,
							accessToken, expirationInMillis, true, false, shouldReturnResult, true)
					{
						@Override
						protected boolean doShowErrorDialog()
						{
							return true;
						}
					});
				}

				// A failed or cancelled Facebook login shows nothing; the progress dialog was not
				// opened yet, so nothing needs hiding.
				@Override
				public void onLoginFailed(boolean userCancelled, Exception error)
				{
				}
			});
		}
	};

	public Command forgotPassword = new Command()
	{
		@Override
		public void Invoke(View view, Object... args)
		{
			activity.startActivity(new Intent(activity, ResetPasswordActivity.class));
		}
	};

	private void showProgress()
	{
		if (activity instanceof DradatroBaseFragmentActivity)
			((DradatroBaseFragmentActivity) activity).showProgressDialog();
	}
}
