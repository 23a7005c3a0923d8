/*
 * Turns the answer to one of the overview's two leaderboard requests into work on the fragment. A
 * loaded response goes to onLeaderboardLoaded, together with the list position and adapter this
 * listener was built with. A missing result or an error becomes a message shown through
 * postResult.
 */
package com.dradatro.android.common.fragments;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.common.R;
import com.dradatro.android.common.adapter.LeaderboardOverviewAdapter;
import com.dradatro.android.webservice.ApiClient;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Answer of one of the overview's two leaderboard requests.
 */
final class LeaderboardResponseListener implements NetworkListener
{
	private final LeaderboardOverviewFragment fragment;
	private final int listPosition;
	private final LeaderboardOverviewAdapter adapter;

	LeaderboardResponseListener(LeaderboardOverviewFragment fragment, int listPosition, LeaderboardOverviewAdapter adapter)
	{
		this.fragment = fragment;
		this.listPosition = listPosition;
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(int statusCode, Object result)
	{
		// A success that carries no body counts as a load error, not as an empty list.
		if (result == null)
		{
			fragment.postResult(listPosition, R.string.leaderboard_load_error);
		}
		else
		{
			LeaderboardOverviewFragment.onLeaderboardLoaded(fragment, (LeaderboardStatisticsResponse) result, listPosition, adapter);
		}
	}

	@Override
	public void onError(int statusCode, Exception e, String response)
	{
		// Only STATUS_NETWORK_ERROR gets the connection message; any other status gets the general
		// load error.
		fragment.postResult(listPosition, statusCode == ApiClient.STATUS_NETWORK_ERROR ? R.string.leaderboard_connection_error : R.string.leaderboard_load_error);
	}
}
