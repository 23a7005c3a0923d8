package com.dradatro.android.common.ui.activities;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog of the Facebook friends screen drops the friends still loading.
 */
final class LoadingCancelListener implements DialogInterface.OnCancelListener {
	private final FacebookFriendsActivity activity;

	LoadingCancelListener(FacebookFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		FacebookFriendsActivity.markCancelled(activity);
	}
}
