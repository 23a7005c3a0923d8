package com.dradatro.android.common;

import com.dradatro.android.common.util.tracking.AnalyticsTracker;

/**
 * The user's app session, held by ApplicationStatus: refresh() marks it as active now, before a
 * request to the server. A session idle for SESSION_TIMEOUT_MILLIS counts as resumed.
 */
public class SessionManager
{
	static final long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000;

	private long lastActive;

	public synchronized void refresh()
	{
		long now = System.currentTimeMillis();
		if (now - lastActive > SESSION_TIMEOUT_MILLIS)
		{
			AnalyticsTracker.trackResume();
		}
		lastActive = now;
	}
}
