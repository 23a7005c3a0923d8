package app.core;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

/**
 * The interpolator of the history and pro-unlocked screens' animations.
 */
public final class InterpolatorFactory {

    private InterpolatorFactory() {
    }

    public static Interpolator create() {
        return new FastOutSlowInInterpolator();
    }
}
