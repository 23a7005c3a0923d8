package com.dradatro.android.common.fragments;

import android.widget.AbsListView;

import com.dradatro.android.common.ui.activities.LeaderboardActivity;

/**
 * Loads the next MAX_ENTRIES entries when the list is scrolled to its end and the last load
 * returned a full page.
 */
final class LeaderboardScrollListener implements AbsListView.OnScrollListener
{
	private final LeaderBoardFragment fragment;

	LeaderboardScrollListener(LeaderBoardFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		int count = fragment.adapter == null ? 0 : fragment.adapter.getCount();
		if (!fragment.loading && count > 0 && count % LeaderboardActivity.MAX_ENTRIES == 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount)
		{
			LeaderBoardFragment.loadMoreStatistics(fragment, count, LeaderboardActivity.MAX_ENTRIES);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
