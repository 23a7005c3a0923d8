/*
 * ArrayAdapter that renders each LeaderboardStatisticsData as one text line and bolds the entry
 * whose user id equals the id given to setUserId.
 */
package com.dradatro.android.common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.dradatro.android.common.R;

import java.util.List;

/**
 * Rows of a short leaderboard ("rank. value"); the row of the given user is shown in bold.
 */
public class LeaderboardOverviewAdapter extends ArrayAdapter<LeaderboardStatisticsData>
{
	private final int resource;
	private Long userId;

	public LeaderboardOverviewAdapter(Context context, int resource, List<LeaderboardStatisticsData> entries)
	{
		super(context, resource, entries);
		this.resource = resource;
	}

	public void setUserId(Long userId)
	{
		this.userId = userId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
		LeaderboardStatisticsData entry = getItem(position);
		TextView text = (TextView) row.findViewById(R.id.leaderboard_title);
		// A null value shows as a dash; otherwise the value is rounded, e.g. rank 3 with 12.6
		// gives "3. 13".
		text.setText(entry.getRank() + ". " + (entry.getValue() == null ? "-" : Math.round(entry.getValue())));
		// Compares by longValue, not by reference, so equal ids match. With no user id set, or an
		// entry lacking one, no row is bold.
		boolean isUser = userId != null && entry.getUserId() != null && userId.longValue() == entry.getUserId().longValue();
		// The typeface is set both ways because a recycled row keeps the bold of its earlier
		// entry.
		text.setTypeface(null, isUser ? Typeface.BOLD : Typeface.NORMAL);
		return row;
	}
}
