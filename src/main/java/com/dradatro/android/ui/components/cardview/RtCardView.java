/*
 * LinearLayout styled as a vertical card, with small top and bottom padding, a top margin, and
 * elevation where the platform supports it.
 */
package com.dradatro.android.ui.components.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import common.CardResourceIds;

public class RtCardView extends LinearLayout {


    public RtCardView(Context context) {
        this(context, null);
    }

    public RtCardView(Context context, @Nullable AttributeSet attrs) {
        // With two arguments it uses rtCardViewStyle as the default style attribute.
        this(context, attrs , CardResourceIds.attr.rtCardViewStyle);
    }

    public RtCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources res = getResources();
        setPadding(0, res.getDimensionPixelSize(CardResourceIds.dimen.spacing_xs), 0, res.getDimensionPixelSize(CardResourceIds.dimen.spacing_xs));
        // setElevation exists only from API 21, so older versions get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(res.getDimension(CardResourceIds.dimen.elevation_card));
        }

        // Match-parent width with a top margin. A parent that adds this view with its own layout
        // params replaces these.
        LinearLayout.LayoutParams parms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parms.setMargins(0, res.getDimensionPixelSize(CardResourceIds.dimen.spacing_xs), 0, 0);
        setLayoutParams(parms);
        setOrientation(VERTICAL);
    }
}
