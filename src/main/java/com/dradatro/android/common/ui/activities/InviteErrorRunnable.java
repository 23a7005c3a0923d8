package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.heartrate.pro.R;

/**
 * Tells on the Facebook friends screen that Facebook could not be reached.
 */
final class InviteErrorRunnable implements Runnable {
	private final FacebookFriendsActivity activity;

	InviteErrorRunnable(FacebookFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DialogHelper.showDialog(activity, DialogHelper.createDialog(activity, R.string.error_share_facebook_title, R.string.network_error));
	}
}
