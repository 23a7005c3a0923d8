package com.dradatro.android.common.listener;

import com.dradatro.android.common.leaderboard.LeaderboardStatisticsProvider;

/**
 * What the leaderboard activity offers its pages; the same calls as LeaderboardStatisticsProvider.
 */
public interface LeaderboardCallbacks extends LeaderboardStatisticsProvider
{
}
