package com.dradatro.android.common.fragments;

import android.view.View;

/**
 * The refresh button asks for both short lists again.
 */
final class OverviewRefreshClickListener implements View.OnClickListener
{
	private final LeaderboardOverviewFragment fragment;

	OverviewRefreshClickListener(LeaderboardOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.updateView();
	}
}
