package com.dradatro.android.common.ui.activities;

import android.app.Activity;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.common.leaderboard.LeaderboardDataCallback;
import com.dradatro.android.common.listener.Refreshable;
import com.dradatro.android.webservice.ApiClient;
import com.dradatro.android.webservice.callback.ApiCallback;

/**
 * Answer of a leaderboard list request: hands the entries, with the user's own entry, to the page
 * that asked, on the UI thread, under the request code source.
 */
final class RankingsCallback implements ApiCallback
{
	private final LeaderboardActivity activity;
	private final LeaderboardStatisticsData userData;
	private final Refreshable listener;
	private final int source;

	RankingsCallback(LeaderboardActivity activity, LeaderboardStatisticsData userData, Refreshable listener, int source)
	{
		this.activity = activity;
		this.userData = userData;
		this.listener = listener;
		this.source = source;
	}

	@Override
	public void onSuccess(int statusCode, final Object result)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				LeaderboardDataCallback callback = (LeaderboardDataCallback) listener;
				if (result == null)
				{
					callback.onError(3);
				}
				else
				{
					callback.onDataLoaded(source, userData, (LeaderboardStatisticsResponse) result);
				}
			}
		});
	}

	@Override
	public void onError(int statusCode, Exception e, String response)
	{
		postError(activity, listener, statusCode);
	}

	/**
	 * Tells the page on the UI thread why its load failed: 1 not logged in (401, 403), 2 no
	 * connection, 3 any other failure.
	 */
	static void postError(Activity activity, final Refreshable listener, int statusCode)
	{
		final int errorCode = (statusCode == 401 || statusCode == 403) ? 1 : (statusCode == ApiClient.STATUS_NETWORK_ERROR ? 2 : 3);
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				((LeaderboardDataCallback) listener).onError(errorCode);
			}
		});
	}
}
