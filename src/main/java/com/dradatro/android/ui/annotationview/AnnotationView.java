/*
 * Draws a text view on top of a speech-bubble shape: a rounded rectangle filled with one color
 * plus a small triangular pointer. The constructor reads the color and pointer position from XML
 * attributes and pixel sizes from dimension resources. onSizeChanged builds the rectangle and the
 * pointer path from the new size, and onDraw paints both before the text. The rectangle and path
 * exist only after onSizeChanged has run, so drawing relies on a size having been assigned first.
 */
package com.dradatro.android.ui.annotationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import app.core.ResourceIds.dimen;
import app.core.ResourceIds.styleable;

public class AnnotationView extends AppCompatTextView {
    /**
     * Pointer position code: 0 top right, 1 top left, 2 bottom right (the attribute default), 3
     * bottom left; any other value centers the pointer.
     */
    private int pointerPosition;
    private int width;
    private int height;
    private int pointerWidth;
    private int pointerHeight;


    private Path path;
    private Paint paint;
    private int backgroundColor;
    private float cornerRadius;
    private RectF backgroundRect;
    private PointF pointerPoint;
    private int spacing;

    public AnnotationView(Context context) {
        this(context, null);
    }

    public AnnotationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = super.getContext().obtainStyledAttributes(
                attrs,
                styleable.AnnotationView,
                defStyleAttr,
                0
        );

        backgroundColor = attributes.getColor(
                styleable.AnnotationView_avBackgroundColor,
                Color.BLACK
        );

        pointerPosition = attributes.getInt(
                styleable.AnnotationView_avPointerPosition,
                2
        );

        attributes.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);

        spacing = getResources().getDimensionPixelSize(dimen.spacing_xxs);
        cornerRadius = getResources().getDimension(dimen.annotation_view_corner_radius);
        pointerWidth = getResources().getDimensionPixelSize(dimen.annotation_view_pointer_width);
        pointerHeight = getResources().getDimensionPixelSize(dimen.annotation_view_pointer_height);

        // Removes the inherited background so that only the shape painted in onDraw shows behind
        // the text.
        setBackground(null);

        //L+ only
        ViewCompat.setElevation(this, getResources().getDimension(dimen.annotation_view_elevation));
        // Total height reserves a strip of pointerHeight below the bubble body; onSizeChanged
        // subtracts it again to get the rectangle height.
        setHeight(pointerHeight + getResources().getDimensionPixelSize(dimen.annotation_view_height));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The shape is drawn before super.onDraw so the text lands on top of it.
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h - pointerHeight;

        backgroundRect = new RectF(0, 0, width, height);

        float x;
        float y = 0;

        switch (pointerPosition) {
            case 0: // Top right
                // Example: width 200, spacing 4 and pointerWidth 10 give x = 200 - 24 = 176, so
                // the triangle spans x 176 to 186 with its tip at 181.
                x = width - (spacing + pointerWidth * 2);
                break;
            case 1: // Top left
                x = spacing + pointerWidth * 2;
                break;
            case 2: // Bottom right
                x = width - (spacing + pointerWidth * 2);
                // Starting on the rectangle's bottom edge makes the tip reach into the reserved
                // strip below it.
                y = height;
                break;
            case 3: // Bottom left
                x = spacing + pointerWidth * 2;
                y = height;
                break;
            default: // center
                // Integer division: width 201 and pointerWidth 11 give 100 - 5 = 95.
                x = width / 2 - pointerWidth / 2;
                break;
        }

        pointerPoint = new PointF(x, y);

        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // Triangle: along the edge by pointerWidth, then to a tip pointerHeight below the
        // midpoint, then back to the start.
        path.moveTo(pointerPoint.x, pointerPoint.y);
        path.rLineTo(pointerWidth, 0);
        path.rLineTo(-(pointerWidth/2), pointerHeight);
        path.rLineTo(-(pointerWidth/2), -pointerHeight);
        path.close();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        paint.setColor(color);
        invalidate();
    }
}
