package com.dradatro.android.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical linear layout that spreads the height its children leave free evenly into the gaps
 * between them. With 90 pixels free and four visible children, each of the three gaps grows by
 * 30. Children that fill the height are laid out as in a plain linear layout.
 */
public class DynamicChildMarginLinearLayout extends LinearLayout {

    public DynamicChildMarginLinearLayout(Context context) {
        this(context, null);
    }

    public DynamicChildMarginLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicChildMarginLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int visible = 0;
        int lastBottom = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                visible++;
                lastBottom = child.getBottom() + ((LayoutParams) child.getLayoutParams()).bottomMargin;
            }
        }
        int free = (bottom - top) - getPaddingBottom() - lastBottom;
        if (visible < 2 || free <= 0) {
            return;
        }
        // Each child moves down by the extra of all the gaps above it.
        int gaps = visible - 1;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.offsetTopAndBottom(free * index / gaps);
                index++;
            }
        }
    }
}
