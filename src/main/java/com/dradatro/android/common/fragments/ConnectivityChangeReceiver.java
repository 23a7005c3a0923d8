package com.dradatro.android.common.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A change of the network state updates the overview, e.g. loads the lists once a connection is
 * back.
 */
final class ConnectivityChangeReceiver extends BroadcastReceiver
{
	private final LeaderboardOverviewFragment fragment;

	ConnectivityChangeReceiver(LeaderboardOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (fragment.rootView != null && fragment.getActivity() != null)
		{
			fragment.updateView();
		}
	}
}
