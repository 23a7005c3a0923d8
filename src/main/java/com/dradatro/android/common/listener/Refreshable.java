package com.dradatro.android.common.listener;

/**
 * A page that reloads its content when asked, e.g. when the leaderboard switches between friends
 * and everyone.
 */
public interface Refreshable
{
	void refresh();
}
