package com.dradatro.android.common.fragments;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.dradatro.android.common.adapter.LeaderboardOverviewAdapter;

import java.util.List;

/**
 * Puts loaded entries into one of the overview's adapters on the UI thread; the notify makes the
 * list's observer rebuild its rows.
 */
final class LeaderboardEntriesRunnable implements Runnable
{
	private final LeaderboardOverviewFragment fragment;
	private final LeaderboardOverviewAdapter adapter;
	private final List<LeaderboardStatisticsData> entries;

	LeaderboardEntriesRunnable(LeaderboardOverviewFragment fragment, LeaderboardOverviewAdapter adapter, List<LeaderboardStatisticsData> entries)
	{
		this.fragment = fragment;
		this.adapter = adapter;
		this.entries = entries;
	}

	@Override
	public void run()
	{
		if (fragment.getActivity() != null)
		{
			adapter.clear();
			adapter.addAll(entries);
			adapter.notifyDataSetChanged();
		}
	}
}
