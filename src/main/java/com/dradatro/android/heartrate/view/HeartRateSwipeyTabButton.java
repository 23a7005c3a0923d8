/*
 * Swipey tab button from the shared view library, styled at construction with this app's accent
 * color and line height resources.
 */
package com.dradatro.android.heartrate.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dradatro.android.common.view.DradatroSwipeyTabButton;
import com.dradatro.android.heartrate.pro.R;

public class HeartRateSwipeyTabButton extends DradatroSwipeyTabButton {

    public HeartRateSwipeyTabButton(Context context) {
        // Each shorter constructor chains to the three-argument one, so the styling is applied on
        // every creation path.
        this(context, null);
    }

    public HeartRateSwipeyTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartRateSwipeyTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLineColorCenter(context.getResources().getColor(R.color.accent));
        setLineHeight(context.getResources().getDimensionPixelSize(R.dimen.swipey_tab_line_height));
    }
}
