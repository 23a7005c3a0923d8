/*
 * ViewGroup that holds one hidden circular child, drawn with an oval ShapeDrawable, which can be
 * centred on a point and scaled for a reveal effect. The constructor makes the child at scale
 * zero. onMeasure sizes it from the parent's spec, onLayout places it at the top-left, and
 * positionAndScale later moves and grows it.
 */
package com.dradatro.android.ui;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RevealColorView extends ViewGroup {
    public int revealColor;
    public View revealView;
    public ShapeDrawable circleDrawable;

    public RevealColorView(Context context) {
        this(context, null);
    }

    public RevealColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor no child is made and revealView stays null, which is why onLayout
        // and onMeasure repeat this check.
        if (!isInEditMode()) {
            this.revealView = new View(context);
            addView(this.revealView);
            this.circleDrawable = new ShapeDrawable(new OvalShape());
            this.revealView.setBackground(this.circleDrawable);
            this.revealView.setVisibility(View.INVISIBLE);
            this.revealView.setScaleX(0.0f);
            this.revealView.setScaleY(0.0f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isInEditMode()) {
            this.revealView.layout(l, t, this.revealView.getMeasuredWidth() + l, this.revealView.getMeasuredHeight() + t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Only an exact height gives full size, otherwise the view measures 1x1.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(w, h);
        } else {
            setMeasuredDimension(1, 1);
        }
        if (!isInEditMode()) {
            // The child's side is the spec's diagonal divided by four: for 300 by 400 the diagonal
            // is 500, times 2 is 1000, over 8 gives 125.
            int maxSize = (int) ((2.0f * ((float) Math.sqrt((double) ((w * w) + (h * h))))) / 8.0f);
            int spec = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
            this.revealView.measure(spec, spec);
        }
    }

    /**
     * Uses the laid-out size, so call it after layout. With half width 62 and x 200, translationX
     * is 138, which centres the view on x. The pivot sits at the centre, so scaling grows around
     * that point.
     */
    public static void positionAndScale(View view, int x, int y, float scale) {
        int halfWidth = view.getWidth() / 2;
        int halfHeight = view.getHeight() / 2;
        view.setTranslationX((float) (x - halfWidth));
        view.setTranslationY((float) (y - halfHeight));
        view.setPivotX((float) halfWidth);
        view.setPivotY((float) halfHeight);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
