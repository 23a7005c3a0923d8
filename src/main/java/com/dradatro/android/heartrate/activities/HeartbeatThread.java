package com.dradatro.android.heartrate.activities;

/**
 * Beats the heart of the login selection screen about once a second, until the screen is
 * destroyed: each beat switches the heart image, and its fade-in plays the heartbeat sound
 * (AnimationEndListener).
 */
final class HeartbeatThread extends Thread
{
	private static final long BEAT_INTERVAL_MILLIS = 1000;

	private final HrLoginSelectionActivity activity;

	HeartbeatThread(HrLoginSelectionActivity activity)
	{
		this.activity = activity;
		// the heartbeat never keeps the process alive
		setDaemon(true);
	}

	@Override
	public void run()
	{
		while (!activity.isDestroyed)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (!activity.isDestroyed)
						activity.heartSwitch.showNext();
				}
			});
			try
			{
				Thread.sleep(BEAT_INTERVAL_MILLIS);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
		activity.soundPool.release();
	}
}
