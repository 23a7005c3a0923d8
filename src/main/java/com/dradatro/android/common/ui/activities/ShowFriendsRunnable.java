package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.viewmodel.ViewModel;

/**
 * Shows the loaded friends on the Facebook friends screen and ends the loading dialog.
 */
final class ShowFriendsRunnable implements Runnable {
	private final FacebookFriendsActivity activity;

	ShowFriendsRunnable(FacebookFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ViewModel.getInstance().getFacebookFriendsViewModel().setContacts(activity.friends);
		activity.dismissProgressDialog();
	}
}
