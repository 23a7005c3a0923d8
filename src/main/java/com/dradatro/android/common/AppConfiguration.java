package com.dradatro.android.common;

import com.dradatro.android.common.util.tracking.AnalyticsTracker;

/**
 * App-wide hooks of the old screens, held by ApplicationStatus.
 */
public class AppConfiguration
{
	/**
	 * Called each time a leaderboard is shown; notes it for the tracker.
	 */
	public void onLeaderboardShown()
	{
		AnalyticsTracker.track();
	}

	/**
	 * Called each time the login selection screen is shown; notes it for the tracker.
	 */
	public void onLoginSelectionShown()
	{
		AnalyticsTracker.track();
	}

	/**
	 * Called before each leaderboard request of the overview; notes it for the tracker.
	 */
	public void onLeaderboardRequested()
	{
		AnalyticsTracker.track();
	}

	/**
	 * Whether the overview's short lists leave out their footer; a project that hides it
	 * overrides this.
	 */
	public boolean isLeaderboardFooterHidden()
	{
		return false;
	}
}
