package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws a shadow along its top edge, below a toolbar, for devices without
 * elevation. The shadow can be shown and hidden.
 */
public class DrawShadowFrameLayout extends FrameLayout {

    private final GradientDrawable shadowDrawable;
    private final int shadowHeight;
    private boolean shadowVisible = true;

    public DrawShadowFrameLayout(Context context) {
        this(context, null);
    }

    public DrawShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { 0x44000000, 0x00000000 });
        shadowHeight = (int) (4 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (shadowVisible) {
            shadowDrawable.setBounds(0, 0, getWidth(), shadowHeight);
            shadowDrawable.draw(canvas);
        }
    }

    /**
     * @param shadowVisible whether the shadow is drawn
     * @param animate fade the shadow in or out instead of switching it at once
     */
    public void setShadowVisible(boolean shadowVisible, boolean animate) {
        this.shadowVisible = shadowVisible;
        if (animate) {
            shadowDrawable.setAlpha(shadowVisible ? 255 : 0);
        } else {
            shadowDrawable.setAlpha(255);
        }
        invalidate();
    }
}
