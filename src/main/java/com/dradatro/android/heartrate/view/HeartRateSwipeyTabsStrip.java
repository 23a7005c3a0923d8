/*
 * Tab strip view from the shared library that turns its line on, colored with this app's accent
 * color, whichever constructor creates it.
 */
package com.dradatro.android.heartrate.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dradatro.android.common.view.DradatroSwipeyTabsStrip;
import com.dradatro.android.heartrate.pro.R;

public class HeartRateSwipeyTabsStrip extends DradatroSwipeyTabsStrip {

    public HeartRateSwipeyTabsStrip(Context context) {
        // Chains with a null attribute set and a zero default style to the full constructor.
        this(context, null);
    }

    public HeartRateSwipeyTabsStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartRateSwipeyTabsStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDrawLine(true, context.getResources().getColor(R.color.accent));
    }
}
