package com.dradatro.android.common.fragments;

import android.app.Activity;

import java.util.Collection;

import gueei.binding.IObservable;
import gueei.binding.Observer;

/**
 * Shows the new avatar when the user's avatar URL changes. The URL may be set from a network
 * thread, so the image is loaded on the UI thread.
 */
final class AvatarUrlObserver implements Observer {

	final MeFragment fragment;

	AvatarUrlObserver(final MeFragment fragment) {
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
				fragment.loadAvatar();
			}
		});
	}
}
