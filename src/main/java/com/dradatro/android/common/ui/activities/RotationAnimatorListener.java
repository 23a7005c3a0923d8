/*
 * Keeps a view spinning: each time its rotation animation ends, this listener starts another
 * 360-degree turn lasting 20 seconds and registers itself again, so the loop stops only once the
 * activity is finishing.
 */
package com.dradatro.android.common.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

final class RotationAnimatorListener extends AnimatorListenerAdapter {

    final ProFeaturesUnlockedActivity activity;
    final View view;

    RotationAnimatorListener(final ProFeaturesUnlockedActivity activity, final ImageView ringView) {
        this.activity = activity;
        this.view = ringView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (activity.isFinishing()) {
            return;
        }
        // rotationBy adds to the current angle, so the rotation value keeps growing by 360 on each
        // pass.
        view.animate().rotationBy(360).setDuration(20000).setListener(this).start();
    }
}
