package com.dradatro.android.common.leaderboard;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.common.listener.Refreshable;

/**
 * Receives the results of a LeaderboardStatisticsProvider's loads, on the UI thread.
 */
public interface LeaderboardDataCallback extends Refreshable
{
	/**
	 * @param requestCode code of the load the result belongs to
	 * @param userData the user's own entry, if it was loaded
	 */
	void onDataLoaded(int requestCode, LeaderboardStatisticsData userData, LeaderboardStatisticsResponse response);

	void onNoData();

	/**
	 * @param errorCode 1 not logged in, 2 no connection, 3 the server failed
	 */
	void onError(int errorCode);
}
