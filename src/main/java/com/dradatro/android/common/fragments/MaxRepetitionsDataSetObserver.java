/*
 * Redraws the overview's bottom short list from maxRepetitionsAdapter, through the fragment's
 * static fillList, each time that adapter notifies a change.
 */
package com.dradatro.android.common.fragments;

import android.database.DataSetObserver;

/**
 * Rebuilds the bottom list's rows when its adapter is notified.
 */
final class MaxRepetitionsDataSetObserver extends DataSetObserver
{
	private final LeaderboardOverviewFragment fragment;

	MaxRepetitionsDataSetObserver(LeaderboardOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onChanged()
	{
		// bottomContainer is null while the fragment has no view, so a notify at that time is
		// skipped.
		if (fragment.bottomContainer != null)
		{
			LeaderboardOverviewFragment.fillList(fragment, fragment.bottomContainer, fragment.maxRepetitionsAdapter);
		}
	}
}
