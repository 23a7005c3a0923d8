/*
 * Draws an icon on a filled circle in a background color, with the icon size set apart from the
 * view size. The constructor reads the circle color and icon size from attributes, onSizeChanged
 * derives the circle radius and the icon's bounds from the new width, and onDraw paints the circle
 * and then the drawable into those bounds. onDraw does not call the superclass, so the scale type
 * and image matrix play no part.
 */
package com.dradatro.android.ui.components.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.core.LayoutIds;

/**
 * <p>RtIconImageView which is the implementation of AppCompatImageView with custom functionality. It allows us to control the margin of the icon inside of its background area.</p>
 */
public class RtIconImageView extends AppCompatImageView {

    private int backgroundColor;
    private Paint backgroundPaint;
    /**
     * Half the view width; also used as the center's x and y.
     */
    private int circleRadius;
    /**
     * Icon edge length in pixels, 24dp when the attribute is not set.
     */
    private int iconSize;
    private Rect drawingBounds;

    public RtIconImageView(Context context) {
        this(context, null);
    }

    public RtIconImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, LayoutIds.styleable.RtIconImageView, defStyleAttr, 0);

        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(LayoutIds.attr.colorPrimary, typedValue, true);
        // With references resolved, data holds the theme's primary color value.
        int defaultColor = typedValue.data;
        backgroundColor = styledAttributes.getColor(LayoutIds.styleable.RtIconImageView_rtiivBackgroundColor, defaultColor);

        // 24dp in pixels, for example 72 on a 3x density screen.
        int defaultIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getContext().getResources().getDisplayMetrics());
        iconSize = styledAttributes.getDimensionPixelSize(LayoutIds.styleable.RtIconImageView_rtiivIconSize, defaultIconSize);
        styledAttributes.recycle();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Circle touches the left and top edges; its diameter equals the width.
        canvas.drawCircle(circleRadius, circleRadius, circleRadius, backgroundPaint);
        Drawable drawable = getDrawable();
        if(drawable != null){
            drawable.setBounds(drawingBounds);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Half the width, for example 48 gives 24.
        circleRadius = w >> 1;

        // One inset for all four sides, taken from the width only: width 48 and icon 24 give 12,
        // so a 48 by 48 view draws the icon from 12 to 36 on both axes.
        int imageMargin = (w - iconSize) / 2;
        drawingBounds = new Rect();
        getDrawingRect(drawingBounds);
        drawingBounds.set(drawingBounds.left + imageMargin, drawingBounds.top + imageMargin, drawingBounds.right - imageMargin, drawingBounds.bottom - imageMargin);
    }
}
