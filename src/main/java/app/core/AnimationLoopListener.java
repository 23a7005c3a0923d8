/*
 * Loops an animation on a view: whenever an animation this listener watches ends, the stored
 * animation is started again on the stored view.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class AnimationLoopListener implements Animation.AnimationListener {
    final Animation animation;
    final View view;

    public AnimationLoopListener(View view, TranslateAnimation translateAnimation) {
        this.view = view;
        this.animation = translateAnimation;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Starts the stored animation, not the one passed in, so the loop continues even when the
        // ended animation is a different object.
        this.view.startAnimation(this.animation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
