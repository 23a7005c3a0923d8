package com.dradatro.android.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

import at.dradatro.server.comm.resources.data.user.UserSettingsResponse;

import com.dradatro.android.common.Constants;
import com.dradatro.android.common.util.webservice.LoginCallback;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

import app.core.DeviceAccountHandler;
import app.core.WebService;

/**
 * Copies the user settings received from the server into the stored user.
 */
public class UserSettingsStorage {
	private final Context context;

	public UserSettingsStorage(Context context) {
		this.context = context;
	}

	/**
	 * Stores the email of the response, the user id that the registration left in the
	 * preferences and the password of the first step as an email login, so the user counts as
	 * logged in and the next start logs in again; the device account keeps him logged in.
	 */
	public void updateSettingsWithData(UserSettingsResponse response) {
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		long userId = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getLong(Constants.Settings.USER_ID, -1L);
		user.id.set(userId);
		if (response.getEmail() != null) {
			user.email.set(response.getEmail());
		}
		user.password.set(ViewModel.getInstance().getRegistrationViewModel().getRegistration1ViewModel().password.get());
		user.loginType.set(LoginCallback.LOGIN_TYPE_EMAIL);
		DeviceAccountHandler.getInstance(context).addDeviceAccount(WebService.getUserToken());
	}
}
