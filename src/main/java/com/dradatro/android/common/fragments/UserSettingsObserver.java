package com.dradatro.android.common.fragments;

import android.app.Activity;

import java.util.Collection;

import gueei.binding.IObservable;
import gueei.binding.Observer;

/**
 * Refreshes the shown name, age, height and weight when one of the user's settings changes,
 * on the UI thread and only while the fragment has its views.
 */
final class UserSettingsObserver implements Observer {

	final MeFragment fragment;

	UserSettingsObserver(final MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators) {
		final Activity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (fragment.getView() != null) {
					fragment.updateUserInfo();
				}
			}
		});
	}
}
