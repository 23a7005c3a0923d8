/*
 * Hosts a CircularProgressDrawable inside a View and ties the drawable's running state to the
 * view's lifecycle. It starts when the view is attached while visible or becomes visible, and
 * stops when hidden or detached. The constructor registers the view as the drawable's callback,
 * and verifyDrawable accepts that drawable, so its invalidations redraw this view. onSizeChanged
 * keeps the drawable's bounds equal to the view's size.
 */
package com.dradatro.android.ui.components.progressbar.circular;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import app.core.CircularProgressDrawable;
import app.core.R;

/**
 * View that displays {@link CircularProgressDrawable}. The easiest way to use indeterminate mode
 * is to manipulate it's visibility. Drawable is stopped when view is hidden.
 */
public class CircularProgressView extends View {

    private final CircularProgressDrawable progressDrawable;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView, defStyle, 0);
        // A hard-coded colour and a 10 px ring width are used when the attributes are absent.
        int progressColor = typedArray.getColor(R.styleable.CircularProgressView_cpvProgressColor, 0xff00ff00);
        int ringWidth = typedArray.getDimensionPixelSize(R.styleable.CircularProgressView_cpvRingWidth, 10);
        typedArray.recycle();
        progressDrawable = new CircularProgressDrawable(context, progressColor, ringWidth);
        // This pairs with verifyDrawable below, and together they let the drawable's invalidate
        // requests redraw this view.
        progressDrawable.setCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw, so the ring sits over the view's background and content.
        progressDrawable.draw(canvas);
    }

    /**
     * Set mode for progress.
     * @param mode
     * Use 0 to set widget to determinate mode.
     * Use 1 to set widget to indeterminate mode.
     * @see CircularProgressDrawable
     */
    public void setMode(int mode) {
        progressDrawable.mode = mode;
        // The mode is stored on the drawable first. Mode 1 restarts the drawable with stop then
        // start, mode 0 only stops it, and any other value is stored with no start or stop.
        switch (mode) {
            case 0:
                progressDrawable.stop();
                break;

            case 1:
                progressDrawable.stop();
                progressDrawable.start();
                break;
        }
    }

    /**
     * Set progress of determinate mode.
     * @param progress
     * Use values from [0;1] range. For example 0.5 will display 50% progress.
     */
    public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        progressDrawable.setProgress(progress);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility passed in belongs to changedView, which may be this view or an ancestor.
        if (visibility == VISIBLE) {
            progressDrawable.start();
        } else if (progressDrawable != null) {
            progressDrawable.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            progressDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before the superclass detaches the view.
        progressDrawable.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        progressDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == progressDrawable || super.verifyDrawable(who);
    }

}
