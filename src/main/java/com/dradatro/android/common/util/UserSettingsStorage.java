package com.dradatro.android.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

import at.dradatro.server.comm.resources.data.user.UserSettingsResponse;

import com.dradatro.android.common.Constants;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

/**
 * Copies the user settings received from the server into the stored user.
 */
public class UserSettingsStorage {
	private final Context context;

	public UserSettingsStorage(Context context) {
		this.context = context;
	}

	/**
	 * Stores the email of the response and the user id that the registration left in the
	 * preferences, so the user counts as logged in.
	 */
	public void updateSettingsWithData(UserSettingsResponse response) {
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		long userId = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getLong(Constants.Settings.USER_ID, -1L);
		user.id.set(userId);
		if (response.getEmail() != null) {
			user.email.set(response.getEmail());
		}
	}
}
