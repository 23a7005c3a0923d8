package com.dradatro.android.common.fragments;

import gueei.binding.IObservable;
import gueei.binding.Observer;

import java.util.Collection;

/**
 * A login or logout (a new user id) updates the overview.
 */
final class UserIdObserver implements Observer
{
	private final LeaderboardOverviewFragment fragment;

	UserIdObserver(LeaderboardOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators)
	{
		if (fragment.rootView != null && fragment.getActivity() != null)
		{
			fragment.updateView();
		}
	}
}
