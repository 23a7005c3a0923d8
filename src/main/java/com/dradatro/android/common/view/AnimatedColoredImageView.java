/*
 * ColoredImageView whose fill color steps through a color array while a repeating animator drives
 * the tweenColor property between 0 and 1.
 */
package com.dradatro.android.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AnimatedColoredImageView extends ColoredImageView {
    private int[] tweenColors;
    private ObjectAnimator tweenAnimator;

    public AnimatedColoredImageView(Context context) {
        super(context);
        initTweenAnimator();
    }

    public AnimatedColoredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTweenAnimator();
    }

    public AnimatedColoredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTweenAnimator();
    }

    private void initTweenAnimator() {
        // The property name tweenColor makes the animator call setTweenColor by reflection with
        // values from 0 to 1.
        this.tweenAnimator = ObjectAnimator.ofFloat(this, "tweenColor", 0f, 1f);
        this.tweenAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.tweenAnimator.setRepeatMode(2);
        this.tweenAnimator.setRepeatCount(-1);
    }

    public void setTweenColor(float f) {
        // Maps the fraction to an index by truncation: with 3 colors, 0.4 gives 0, 0.6 gives 1,
        // and only 1.0 reaches the last color.
        int i = (int) (((float) (this.tweenColors.length - 1)) * f);
        this.fillColor = this.tweenColors[i];
        if (getDrawable() != null) {
            // The filter is set on the drawable itself rather than on the view, and then the view
            // is redrawn.
            getDrawable().setColorFilter(this.fillColor, PorterDuff.Mode.SRC_ATOP);
            invalidate();
        }
    }
}
