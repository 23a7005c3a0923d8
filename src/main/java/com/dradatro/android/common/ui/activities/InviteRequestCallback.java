/*
 * Forwards the outcome of a Facebook invite request to the friends screen's static handlers.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.facebook.FacebookHelper;

import org.json.JSONObject;

/**
 * Answer of the Facebook invite sent from the Facebook friends screen.
 */
final class InviteRequestCallback implements FacebookHelper.RequestCallback {
	private final FacebookFriendsActivity activity;

	InviteRequestCallback(FacebookFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(JSONObject response) {
		// The response body is not read, so any completion counts as invites sent.
		FacebookFriendsActivity.onInvitesSent(activity);
	}

	@Override
	public void onError(Exception error) {
		// The exception is dropped; onInviteFailed gets only the activity.
		FacebookFriendsActivity.onInviteFailed(activity);
	}
}
