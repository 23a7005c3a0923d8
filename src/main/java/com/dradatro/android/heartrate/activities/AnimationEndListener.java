package com.dradatro.android.heartrate.activities;

import android.view.animation.Animation;

/**
 * Listens to the heart's fade-in on the login selection screen: when the heart is fully shown,
 * the heartbeat sound plays.
 */
final class AnimationEndListener implements Animation.AnimationListener
{
	private final HrLoginSelectionActivity activity;

	AnimationEndListener(HrLoginSelectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (!activity.isDestroyed)
			activity.soundPool.play(activity.soundIds.get(1), activity.volume, activity.volume, 1, 0, 1f);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
