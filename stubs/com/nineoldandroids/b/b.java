// Stand-in for obfuscated NineOldAndroids classes (com.nineoldandroids.b = its view package) that no registry serves
// under these names: only the members this app calls, on the served nineoldandroids 2.4.0.
package com.nineoldandroids.b;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Animates view properties (ViewPropertyAnimator): pick the targets, timing and interpolator,
 * then a() starts it.
 */
public final class b {
    private final ViewPropertyAnimator animator;

    private b(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    public static b a(View view) {
        return new b(ViewPropertyAnimator.animate(view));
    }

    /** Target vertical translation. */
    public b a(float translationY) {
        animator.translationY(translationY);
        return this;
    }

    /** Target horizontal scale. */
    public b b(float scaleX) {
        animator.scaleX(scaleX);
        return this;
    }

    /** Target vertical scale. */
    public b c(float scaleY) {
        animator.scaleY(scaleY);
        return this;
    }

    /** Target alpha. */
    public b d(float alpha) {
        animator.alpha(alpha);
        return this;
    }

    /** Duration in milliseconds. */
    public b a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** Start delay in milliseconds. */
    public b b(long delay) {
        animator.setStartDelay(delay);
        return this;
    }

    public b a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public void a() {
        animator.start();
    }
}
