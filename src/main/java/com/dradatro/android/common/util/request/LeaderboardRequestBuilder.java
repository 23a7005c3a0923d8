package com.dradatro.android.common.util.request;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.webservice.ServerRequest;

/**
 * Builds leaderboard requests for ServerCommunicator.
 */
public final class LeaderboardRequestBuilder
{
	private LeaderboardRequestBuilder()
	{
	}

	/**
	 * @param count number of entries asked for
	 * @param start offset of the first entry
	 * @param userId only this user's entry when given
	 * @param friendsOnly only the user's friends
	 * @param month month (1 to 12) of the range, null when the range is no month
	 * @param week week of the year of the range, null when the range is no week
	 * @param year year of the range, null for all time
	 */
	public static ServerRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> build(int count, int start, Integer userId,
			boolean friendsOnly, Integer month, Integer week, Integer year)
	{
		return fill(new ServerRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse>(new LeaderboardStatisticsRequest(),
				LeaderboardStatisticsResponse.class), count, start, userId, friendsOnly, month, week, year);
	}

	/**
	 * Sets the arguments of build on the given request, whose body is a LeaderboardStatisticsRequest.
	 */
	public static <T extends ServerRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse>> T fill(T request, int count, int start,
			Integer userId, boolean friendsOnly, Integer month, Integer week, Integer year)
	{
		request.getBody().setLimit(count);
		request.getBody().setOffset(start);
		request.setParameter("user_id", userId);
		request.setParameter("friends_only", friendsOnly ? Boolean.TRUE : null);
		request.setParameter("year", year);
		request.setParameter("month", month);
		request.setParameter("week", week);
		return request;
	}
}
