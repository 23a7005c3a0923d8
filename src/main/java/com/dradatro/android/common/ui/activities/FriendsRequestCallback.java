/*
 * Turns a Facebook friends answer into FacebookContact objects, stores the list on the activity,
 * then lets the activity show it. A failed request shows the invite error instead.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.facebook.FacebookContact;
import com.dradatro.android.common.facebook.FacebookHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Takes the user's Facebook friends ("data" of the answer) for the Facebook friends screen.
 */
final class FriendsRequestCallback implements FacebookHelper.RequestCallback {
	private final FacebookFriendsActivity activity;

	FriendsRequestCallback(FacebookFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(JSONObject response) {
		ArrayList<FacebookContact> friends = new ArrayList<FacebookContact>();
		// A missing or non-array "data" field yields an empty list rather than an exception.
		JSONArray data = response.optJSONArray("data");
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				// Entries that are not JSON objects are skipped.
				JSONObject friend = data.optJSONObject(i);
				if (friend != null) {
					// Missing string fields become "" and a missing "installed" becomes false.
					friends.add(new FacebookContact(friend.optString("id"), friend.optString("name"),
							friend.optString("first_name"), friend.optString("last_name"), friend.optBoolean("installed")));
				}
			}
		}
		// The list is stored before showFriendsIfLoaded runs, so that call sees it.
		activity.friends = friends;
		FacebookFriendsActivity.showFriendsIfLoaded(activity);
	}

	@Override
	public void onError(Exception error) {
		activity.showInviteError();
	}
}
