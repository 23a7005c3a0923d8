/*
 * Redraws the overview's top short list from repetitionsAdapter, through the fragment's static
 * fillList, each time that adapter notifies a change.
 */
package com.dradatro.android.common.fragments;

import android.database.DataSetObserver;

/**
 * Rebuilds the top list's rows when its adapter is notified.
 */
final class RepetitionsDataSetObserver extends DataSetObserver
{
	private final LeaderboardOverviewFragment fragment;

	RepetitionsDataSetObserver(LeaderboardOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onChanged()
	{
		// topContainer is null while the fragment has no view, so a notify at that time is
		// skipped.
		if (fragment.topContainer != null)
		{
			LeaderboardOverviewFragment.fillList(fragment, fragment.topContainer, fragment.repetitionsAdapter);
		}
	}
}
