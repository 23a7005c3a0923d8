package com.dradatro.android.common.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.common.R;
import com.dradatro.android.common.fragments.LeaderBoardFragment;

/**
 * Pages of the leaderboard, one LeaderBoardFragment per time range: this week (2), this month (3),
 * this year (4) and all time (1).
 */
public class LeaderboardPagerAdapter extends FragmentPagerAdapter
{
	private static final int[] TIME_RANGES = { 2, 3, 4, 1 };
	private static final int[] TITLES = { R.string.leaderboard_week, R.string.leaderboard_month, R.string.leaderboard_year, R.string.leaderboard_all_time };

	private final Context context;

	public LeaderboardPagerAdapter(FragmentManager fragmentManager, Context context)
	{
		super(fragmentManager);
		this.context = context;
	}

	/**
	 * Page that shows the given time range, or -1 for none.
	 */
	public static int getPageIndex(int timeRange)
	{
		for (int i = 0; i < TIME_RANGES.length; i++)
		{
			if (TIME_RANGES[i] == timeRange)
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public Fragment getItem(int position)
	{
		return LeaderBoardFragment.newInstance(TIME_RANGES[position]);
	}

	@Override
	public int getCount()
	{
		return TIME_RANGES.length;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return context.getString(TITLES[position]);
	}
}
