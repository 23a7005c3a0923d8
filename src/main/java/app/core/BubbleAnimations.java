/*
 * Plays a "bubble out" exit: the given view disappears at once while the bubble fades and shrinks
 * toward a pivot, and a callback runs when the animation ends.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;


public final class BubbleAnimations {
    /**
     * Hides view at once, then fades bubble and shrinks it to 10% over 350 ms around pivot (pivotX,
     * pivotY), given as fractions of its own size. When done, it calls onEnd.
     */
    public static void animateBubbleOut(Context context, View view, View bubble, float pivotX, float pivotY, Handler.Callback onEnd) {
        view.setVisibility(View.INVISIBLE);
        // Passing true makes the children share the set's interpolator; the set's 350 ms duration
        // is also pushed to both children, overriding the fade resource's own duration.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(350);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        animationSet.addAnimation(new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY));
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // The callback gets a null message, so it must not dereference its argument.
                onEnd.handleMessage(null);
            }
        });
        // Hidden before starting so the bubble stays hidden after the animation ends; the parent
        // still draws a child while it has an animation running.
        bubble.setVisibility(View.INVISIBLE);
        bubble.startAnimation(animationSet);
    }
}
