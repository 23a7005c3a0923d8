/*
 * Gives Webservice the same leaderboard request that LeaderboardRequestBuilder.build makes, only
 * wrapped in a RequestWrapper; both share the fill step that sets limit, offset and parameters.
 */
package com.dradatro.android.common.util.webservice;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.common.util.request.LeaderboardRequestBuilder;
import com.dradatro.android.webservice.RequestWrapper;

/**
 * Leaderboard requests for Webservice.getLeaderboardStatistics; the arguments are those of
 * LeaderboardRequestBuilder.build.
 */
public final class LeaderboardRequestFactory
{
	private LeaderboardRequestFactory()
	{
	}

	public static RequestWrapper<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> createLeaderboardRequest(int count, int start,
			Integer userId, boolean friendsOnly, Integer month, Integer week, Integer year)
	{
		// Compiles only because RequestWrapper is a ServerRequest of these body and response
		// types, so fill hands back the wrapper with its own type.
		return LeaderboardRequestBuilder.fill(new RequestWrapper<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse>(
				new LeaderboardStatisticsRequest(), LeaderboardStatisticsResponse.class), count, start, userId, friendsOnly, month, week, year);
	}
}
