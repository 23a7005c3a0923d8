/*
 * Custom view that hosts a CircularProgressDrawable, sizes it to the view and draws it over the
 * view's own content. Ring colour and width come from styled attributes. The animation runs while
 * the view is attached and visible, and stops when it is hidden or detached.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.core.CircularProgressDrawable;
import o.R;

/**
 * Similar to a ProgressBar with Theme#Widget_ProgressBar_Large this views supports a smooth animation.
 * 
 */
public class CircularProgressView extends View {

    private int ringColor = Color.GREEN;
    private int ringWidth = 10;
    private CircularProgressDrawable progressDrawable;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes missing from the layout or style keep the field defaults, green and 10
        // pixels; the array is recycled once both are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView, defStyleAttr, 0);
        ringColor = typedArray.getColor(R.styleable.CircularProgressView_cpv_progressColor, ringColor);
        ringWidth = typedArray.getDimensionPixelSize(R.styleable.CircularProgressView_cpv_ringWidth, ringWidth);
        typedArray.recycle();

        // init Drawable
        progressDrawable = new CircularProgressDrawable(context, ringColor, ringWidth);
        // With the view as callback and verifyDrawable accepting the drawable, its invalidate and
        // schedule requests reach this view and redraw it.
        progressDrawable.setCallback(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            progressDrawable.start();
        } else if (progressDrawable != null) {
            progressDrawable.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the animation for a view that is already visible when it gets attached.
        if (getVisibility() == VISIBLE) {
            progressDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching so the animation does not keep running for a view that is off
        // screen.
        progressDrawable.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        progressDrawable.setBounds(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw, so the ring sits on top of the background and anything else the
        // view paints.
        progressDrawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        return drawable == progressDrawable || super.verifyDrawable(drawable);
    }
}
