package com.dradatro.android.common.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the user's own row scrolls it to the middle of the list.
 */
final class LeaderboardItemClickListener implements AdapterView.OnItemClickListener
{
	private final LeaderBoardFragment fragment;

	LeaderboardItemClickListener(LeaderBoardFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (position - fragment.listView.getHeaderViewsCount() == fragment.adapter.getStickyPosition())
		{
			fragment.listView.centerStickyView();
		}
	}
}
