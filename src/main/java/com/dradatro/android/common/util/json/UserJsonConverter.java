package com.dradatro.android.common.util.json;

import com.dradatro.android.common.viewmodel.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The profile fields of the settings user as the JSON body of the user update request. Unset
 * fields are left out; the birthday is sent as yyyy-MM-dd.
 */
public final class UserJsonConverter {

	private UserJsonConverter() {
	}

	public static String toJson(User user) {
		final JSONObject json = new JSONObject();
		try {
			json.putOpt("firstName", user.firstName.get());
			json.putOpt("lastName", user.lastName.get());
			json.putOpt("gender", user.gender.get());
			json.putOpt("countryCode", user.countryCode.get());
			json.putOpt("height", user.height.get());
			json.putOpt("weight", user.weight.get());
			final Calendar birthday = user.birthday.get();
			if (birthday != null) {
				json.put("birthday", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthday.getTime()));
			}
		} catch (JSONException e) {
			// only thrown for non-finite numbers, which the fields never hold
		}
		return json.toString();
	}
}
