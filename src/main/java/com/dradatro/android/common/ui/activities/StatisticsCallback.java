/*
 * Second step of a two-request leaderboard load. onSuccess takes the user's entry from the first
 * answer, which is null when the answer is null. It then builds the list request from MAX_ENTRIES,
 * the activity's friendsOnly flag and this object's month, week and year. The activity executes
 * that request with the same source, type and listener. A failed first request goes to
 * RankingsCallback.postError and no list is requested.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.common.listener.Refreshable;
import com.dradatro.android.common.util.request.LeaderboardRequestBuilder;
import com.dradatro.android.webservice.ServerRequest;
import com.dradatro.android.webservice.callback.ApiCallback;

/**
 * Answer of LeaderboardActivity.loadRankings, which asks for the user's own entry. It then asks
 * for the first MAX_ENTRIES entries of the same range; that answer goes with the user's entry to
 * a RankingsCallback.
 */
final class StatisticsCallback implements ApiCallback
{
	private final LeaderboardActivity activity;
	/**
	 * The month, week and year filters of the first request are passed on unchanged to the list
	 * request, nulls included.
	 */
	private final Integer month;
	private final Integer week;
	private final Integer year;
	/**
	 * Request code handed through to the page, so it can tell which load the data belongs to.
	 */
	private final int source;
	private final String type;
	private final Refreshable listener;

	StatisticsCallback(LeaderboardActivity activity, Integer month, Integer week, Integer year, int source, String type, Refreshable listener)
	{
		this.activity = activity;
		this.month = month;
		this.week = week;
		this.year = year;
		this.source = source;
		this.type = type;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int statusCode, Object result)
	{
		// A null answer still leads to the list request, just with a null user entry.
		LeaderboardStatisticsData userEntry = result == null ? null : ((LeaderboardStatisticsResponse) result).getUserEntry();
		ServerRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> req = LeaderboardRequestBuilder.build(
				LeaderboardActivity.MAX_ENTRIES, 0, null, activity.friendsOnly, month, week, year);
		activity.executeRequest(source, null, type, req, userEntry, listener);
	}

	@Override
	public void onError(int statusCode, Exception e, String response)
	{
		// Maps the status to the page's error codes, for example 401 gives 1, a network error
		// gives 2 and 500 gives 3.
		RankingsCallback.postError(activity, listener, statusCode);
	}
}
