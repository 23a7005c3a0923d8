package com.dradatro.android.common.leaderboard;

import com.dradatro.android.common.listener.Refreshable;

/**
 * Host of the leaderboard pages: it loads the statistics of a time range and hands the results to
 * the page (a LeaderboardDataCallback) that asked.
 */
public interface LeaderboardStatisticsProvider
{
	/**
	 * Title shown above the list, naming the statistic.
	 */
	String getPageTitle();

	/**
	 * Loads count entries from start on for the time range source; the result comes back with
	 * request code 1 (appended to the list).
	 */
	void loadStatistics(int source, Refreshable listener, int start, int count);

	/**
	 * Loads the user's own entry and then the top of the list for the time range period; the
	 * result comes back with the request code source.
	 */
	void loadRankings(int source, int period, Refreshable listener);

	/**
	 * Registers a page to be refreshed when the leaderboard's filter changes.
	 */
	void addListener(Refreshable listener);

	/**
	 * Stops refreshing a page that addListener registered.
	 */
	void removeListener(Refreshable listener);

	/**
	 * Tells the host that the page of the given time range started or stopped loading.
	 */
	void onRefreshStateChanged(int callingPage, boolean refreshing);
}
