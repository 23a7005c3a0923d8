/*
 * Starts LoginSelectionActivity from the fragment's activity when the view this listener is set on
 * is clicked.
 */
package com.dradatro.android.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.ui.activities.LoginSelectionActivity;

/**
 * Opens the login selection for a logged-out user.
 */
final class LoginClickListener implements View.OnClickListener {

	final MeFragment fragment;

	LoginClickListener(final MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final Activity activity = fragment.getActivity();
		// getActivity is null once the fragment is detached, so a late click does nothing.
		if (activity != null) {
			activity.startActivity(new Intent(activity, LoginSelectionActivity.class));
		}
	}
}
