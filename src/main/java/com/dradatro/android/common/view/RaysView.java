/*
 * The rays image is loaded through ImageLoader when the view is built. onLayout computes the
 * center and radius on every pass, and it starts the rotation on the first pass that leaves the
 * image with a nonzero height. The vertical center comes from rvTopOffset when that attribute is
 * set, and otherwise from rvCenterOffset measured from the middle.
 */
package com.dradatro.android.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.core.AppResources;
import app.core.ImageCacheFactory;
import app.core.ImageLoader;
import app.core.ImageRequestManager;

/**
 * ViewGroup that places one rays image as a square around a center point and rotates it without
 * end.
 */
public class RaysView extends ViewGroup {
    /**
     * Pixels added to half the height to get the center's y; read only when rvTopOffset is absent.
     */
    private int centerOffset;
    public ImageView raysImageView;
    /**
     * True until the rotation has started; set back to true if a layout leaves the image with zero
     * height.
     */
    private boolean needsAnimation = true;
    /**
     * Absolute y of the center in pixels; only a positive value takes effect.
     */
    private int topOffset;

    public RaysView(Context context) {
        this(context, null);
    }

    public RaysView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RaysView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.styleable.RaysView, defStyleAttr, 0);
        // Only one of the two offsets is read and the other stays 0, so an rvTopOffset of 0 puts
        // the center exactly at the middle.
        if (array.hasValue(AppResources.styleable.RaysView_rvTopOffset)) {
            this.topOffset = array.getDimensionPixelOffset(AppResources.styleable.RaysView_rvTopOffset, 0);
        } else {
            // Default is -56 pixels, which places the center above the middle.
            this.centerOffset = array.getDimensionPixelOffset(AppResources.styleable.RaysView_rvCenterOffset, -56);
        }
        array.recycle();
        this.raysImageView = new ImageView(context);
        // A hardware layer lets each rotation frame be drawn from the cached layer instead of
        // rendering the image again.
        this.raysImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ImageRequestManager requestManager = ImageLoader.with(getContext());
        Integer drawable = AppResources.drawable.img_purchase_rays;
        requestManager.as(Integer.class).apply(ImageCacheFactory.create(requestManager.context)).load(drawable).into(this.raysImageView);
        // FIT_XY stretches the image to fill the square that onLayout assigns.
        this.raysImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(this.raysImageView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int centerX = width / 2;
        int centerY;
        if (this.topOffset > 0) {
            centerY = this.topOffset;
        } else {
            centerY = (height / 2) + this.centerOffset;
        }
        // Radius reaches the bottom-right corner so the rotating rays always cover the view
        float dx = width - centerX;
        float dy = height - centerY;
        // Example: width 400, height 600 and centerOffset -56 give center (200, 244), dx 200, dy
        // 356 and radius 408. The square then spans from -208,-164 to 608,652, which extends past
        // the view's edges.
        int radius = (int) Math.sqrt(dx * dx + dy * dy);
        this.raysImageView.layout(centerX - radius, centerY - radius, centerX + radius, radius + centerY);
        if (this.needsAnimation) {
            this.needsAnimation = false;
            // After layout() the height is twice the radius, so zero means the radius is 0; in
            // that case the flag is set again and the next layout retries.
            if (this.raysImageView == null || this.raysImageView.getHeight() == 0) {
                this.needsAnimation = true;
                return;
            }
            // The pivot sits at the image's center, so the image spins in place around the
            // computed point.
            this.raysImageView.setPivotX((float) (this.raysImageView.getWidth() / 2));
            this.raysImageView.setPivotY((float) (this.raysImageView.getHeight() / 2));
            // Rotates from the current rotation to 360 degrees over 20 seconds per pass, at
            // constant speed because of the linear interpolator.
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this.raysImageView, View.ROTATION, 360.0f);
            rotationAnimator.setDuration(20000L);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setRepeatCount(-1);
            rotationAnimator.setRepeatMode(1);
            rotationAnimator.start();
        }
    }
}
