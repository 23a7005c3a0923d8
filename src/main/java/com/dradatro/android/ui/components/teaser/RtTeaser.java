/*
 * A small text label with a tinted, rounded background and fixed padding. Its background color and
 * text color come from styled attributes; the defaults are the app's primary color and white. The
 * background drawable is wrapped and mutated before it is tinted, so the tint applies only to this
 * label.
 */
package com.dradatro.android.ui.components.teaser;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.core.LayoutIds;

public class RtTeaser extends AppCompatTextView {

    private int backgroundColor;
    private int textColor;

    public RtTeaser(Context context) {
        this(context, null);
    }

    public RtTeaser(Context context, @Nullable AttributeSet attrs) {
        // Uses the theme's rtTeaserStyle as the default style, so themes can restyle every teaser.
        this(context, attrs, LayoutIds.attr.rtTeaserStyle);
    }

    public RtTeaser(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs,
                LayoutIds.styleable.RtTeaser,
                defStyleAttr,
                0);
        // When the attribute is absent, the color falls back to the primary color resource.
        backgroundColor = styledAttributes.getColor(LayoutIds.styleable.RtTeaser_rttBackgroundColor,
                ContextCompat.getColor(getContext(), LayoutIds.color.primary));
        textColor = styledAttributes.getColor(LayoutIds.styleable.RtTeaser_rttTextColor, Color.WHITE);
        styledAttributes.recycle();

        // Converts 2 dp to pixels; at a density of 3 this gives 6 px of vertical padding and 18 px
        // of horizontal padding.
        int paddingV = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2f,
                getContext().getResources().getDisplayMetrics());
        int paddingH = paddingV * 3;
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setTextColor(textColor);
        Drawable drawable = DrawableCompat.wrap(
                ResourcesCompat.getDrawable(getContext().getResources(),
                        LayoutIds.drawable.teaser_background,
                        getContext().getTheme()));
        // Mutating first gives this drawable its own state, so the tint does not reach other
        // drawables loaded from the same resource.
        DrawableCompat.setTint(drawable.mutate(), backgroundColor);
        setBackground(drawable);
    }
}
