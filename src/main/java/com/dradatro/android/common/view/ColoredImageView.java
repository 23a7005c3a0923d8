/*
 * ImageView that tints its drawable with one fill color through a SRC_ATOP color filter. The color
 * comes from the fillColor styled attribute or from setFillColor. The drawable and resource
 * setters go through setImageDrawable, which applies or clears the filter according to
 * doColorFill.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.core.AppResources;

public class ColoredImageView extends ImageView {
    /**
     * Default fill is opaque black in ARGB, used when the attribute is absent.
     */
    int fillColor = 0xFF000000;
    boolean doColorFill = true;

    public ColoredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ColoredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public ColoredImageView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // attrs is null when the one-argument constructor is used, which leaves only the defaults.
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.styleable.ColoredImageView, defStyle, 0);
        this.fillColor = array.getColor(AppResources.styleable.ColoredImageView_fillColor, this.fillColor);
        array.recycle();
        // ImageView's constructor can set the src drawable before this class's field initializers
        // run, while doColorFill is still false, so the drawable is set again here to apply the
        // styled color.
        if (getDrawable() != null) {
            setImageDrawable(getDrawable());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The filter is cleared when filling is off, when there is no drawable, or in the layout
        // editor preview. Either way the filter is set on the view before the drawable is handed
        // to ImageView.
        if (!this.doColorFill || drawable == null || isInEditMode()) {
            clearColorFilter();
        } else {
            setColorFilter(this.fillColor, PorterDuff.Mode.SRC_ATOP);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        // Resolves the resource to a Drawable so the fill rule in setImageDrawable applies to it
        // as well.
        setImageDrawable(getResources().getDrawable(resId));
    }

    public void setFillColor(int color) {
        this.fillColor = color;
        // With filling off nothing is applied now; the new color takes effect on the next drawable
        // set while doColorFill is true.
        if (this.doColorFill && getDrawable() != null) {
            setImageDrawable(getDrawable());
            invalidate();
        }
    }

    public void setDoColorFill(boolean doColorFill2) {
        this.doColorFill = doColorFill2;
        // Setting the current drawable again applies or clears the filter right away.
        if (getDrawable() != null) {
            setImageDrawable(getDrawable());
        }
    }
}
