/*
 * Plays the entrance animation of the unlocked screen. It fades in the text, scales up the badge,
 * and scales and spins in the rotating view, then starts the endless ring rotation that
 * RotationAnimatorListener keeps going. Views are read straight from the activity's fields, and
 * nothing happens if the activity is finishing.
 */
package com.dradatro.android.common.ui.activities;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.core.InterpolatorFactory;

final class UnlockAnimationRunnable implements Runnable {

    final ProFeaturesUnlockedActivity activity;

    UnlockAnimationRunnable(final ProFeaturesUnlockedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        // fade in the text
        activity.textView.setAlpha(0f);
        activity.textView.setVisibility(View.VISIBLE);
        activity.textView.animate().alpha(1f).setInterpolator(InterpolatorFactory.create());

        // use a scaling animation for the badge image
        activity.badgeView.setPivotX(activity.rootView.getWidth() / 2);
        activity.badgeView.setPivotY(activity.rootView.getHeight() / 2);
        activity.badgeView.setScaleX(0f);
        activity.badgeView.setScaleY(0f);
        // The badge starts after 100 ms and grows over 320 ms.
        activity.badgeView.animate().setStartDelay(100).setDuration(320).scaleX(1f).scaleY(1f).setInterpolator(InterpolatorFactory.create()).start();

        // scale and rotate in the rotating view
        activity.rotatingView.setPivotX((float) activity.rotatingView.getWidth() / 2.0f);
        activity.rotatingView.setPivotY((float) activity.rotatingView.getHeight() / 2.0f);
        activity.rotatingView.setScaleX(0f);
        activity.rotatingView.setScaleY(0f);
        activity.rotatingView.setRotation(-360f);
        // The rotating view starts after 300 ms and, over 600 ms, grows from 0 while turning from
        // -360 to 0 degrees.
        activity.rotatingView.animate().setStartDelay(300).setDuration(600).scaleX(1f).scaleY(1f).rotation(0f).setInterpolator(new DecelerateInterpolator()).start();

        // keep the ring rotating
        final ImageView ringView = activity.ringHolder.ringView;
        ringView.setPivotX(ringView.getWidth() / 2);
        ringView.setPivotY(ringView.getHeight() / 2);
        // A linear 20-second full turn; the listener restarts it each time it ends.
        ringView.animate().setDuration(20000).rotationBy(360).setInterpolator(new LinearInterpolator()).setListener(new RotationAnimatorListener(activity, ringView)).start();
    }
}
