package com.dradatro.android.webservice;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.callback.ApiCallback;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import com.google.gson.JsonParser;

import app.core.WebServiceAction;

/**
 * Requests of the old screens that send prepared JSON; they go through ApiClient.
 */
public final class Webservice
{
	private Webservice()
	{
	}

	/**
	 * Sends the logged-in user's changed profile, given as JSON, to the server.
	 */
	public static void updateUser(String userJson, final NetworkListener listener)
	{
		String path = WebServiceAction.buildPath(WebServiceAction.UPLOAD_USER_DATA,
				new String[] { String.valueOf(ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get()) });
		ApiClient.send("POST", path, JsonParser.parseString(userJson), null, new ApiCallback()
		{
			@Override
			public void onSuccess(int statusCode, Object result)
			{
				listener.onSuccess(statusCode, result);
			}

			@Override
			public void onError(int statusCode, Exception e, String response)
			{
				listener.onError(statusCode, e, response);
			}
		});
	}

	/**
	 * Asks for the leaderboard of the statistic type (e.g. "repetitions") through ServerCommunicator.
	 */
	public static void getLeaderboardStatistics(RequestWrapper<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> request, String sorting,
			String type, final NetworkListener listener)
	{
		ServerCommunicator.execute(request, sorting, type, new ApiCallback()
		{
			@Override
			public void onSuccess(int statusCode, Object result)
			{
				listener.onSuccess(statusCode, result);
			}

			@Override
			public void onError(int statusCode, Exception e, String response)
			{
				listener.onError(statusCode, e, response);
			}
		});
	}
}
