package com.dradatro.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.stickylistview.StickyAdapter;

import java.util.List;

/**
 * Rows of the leaderboard ("rank. value"); the user's own entry is the row StickyListView keeps
 * in sight.
 */
public class LeaderboardAdapter extends ArrayAdapter<LeaderboardStatisticsData> implements StickyAdapter
{
	private final int resource;
	private LeaderboardStatisticsData userData;
	private LeaderboardStatisticsData userEntry;
	private int firstVisible;
	private int lastVisible;

	public LeaderboardAdapter(Context context, int resource, List<LeaderboardStatisticsData> entries)
	{
		super(context, resource, entries);
		this.resource = resource;
	}

	/**
	 * The user's own entry as loaded on its own; it marks the user's row.
	 */
	public void setUserData(LeaderboardStatisticsData userData)
	{
		this.userData = userData;
	}

	/**
	 * The user's own entry as the list's answer gave it; used when no user data was loaded.
	 */
	public void setUserEntry(LeaderboardStatisticsData userEntry)
	{
		this.userEntry = userEntry;
	}

	public void addEntries(List<LeaderboardStatisticsData> entries)
	{
		if (entries != null)
		{
			addAll(entries);
		}
	}

	/**
	 * Positions around the visible rows; getStickyPosition only pins the user's row when it lies
	 * outside them.
	 */
	public void setVisibleRange(int first, int last)
	{
		firstVisible = first;
		lastVisible = last;
	}

	@Override
	public long getItemId(int position)
	{
		LeaderboardStatisticsData entry = getItem(position);
		return entry.getUserId() == null ? position : entry.getUserId().longValue();
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public int getStickyPosition()
	{
		LeaderboardStatisticsData user = userData != null ? userData : userEntry;
		if (user != null && user.getUserId() != null)
		{
			for (int i = 0; i < getCount(); i++)
			{
				if (user.getUserId().equals(getItem(i).getUserId()))
				{
					return (i >= firstVisible && i <= lastVisible && lastVisible > firstVisible) ? -1 : i;
				}
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return bind(convertView, parent, getItem(position));
	}

	/**
	 * Row of the user's own entry, shown above the list.
	 */
	public View getUserView(View convertView, LeaderboardStatisticsData data)
	{
		return bind(convertView, null, data);
	}

	private View bind(View convertView, ViewGroup parent, LeaderboardStatisticsData entry)
	{
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
		TextView text = (TextView) row.findViewById(R.id.leaderboard_title);
		text.setText(entry.getRank() + ". " + (entry.getValue() == null ? "-" : Math.round(entry.getValue())));
		return row;
	}
}
