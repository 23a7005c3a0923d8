package com.dradatro.android.common.fragments;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.ui.activities.LeaderboardActivity;

/**
 * A tap on one of the two short lists opens its full leaderboard: the top list "repetitions"
 * (type 0), the bottom list "max_repetitions" (type 1).
 */
final class OverviewClickListener implements View.OnClickListener
{
	private final LeaderboardOverviewFragment fragment;

	OverviewClickListener(LeaderboardOverviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		if (fragment.getActivity() != null)
		{
			Intent intent = new Intent(fragment.getActivity(), LeaderboardActivity.class);
			intent.putExtra("type", view == fragment.topContainer ? 0 : 1);
			fragment.startActivity(intent);
		}
	}
}
