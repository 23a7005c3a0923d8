/*
 * Draws a filled bar that marks the current page out of pageCount equal slices of the view's
 * width. Each setter and onSizeChanged recompute the slice width and the bar's left edge, so the
 * bar follows changes to width, page count or current page. Before layout the width is 0, so the
 * bar has zero width until onSizeChanged runs.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SimpleIndicatorView extends View {
    /**
     * Zero-based index of the page the bar is drawn over.
     */
    private int currentPage;
    private int indicatorColor;
    /**
     * Left edge of the bar in pixels, currentPage times pageWidth.
     */
    private int offsetX;
    private int pageCount;
    /**
     * Integer division drops leftover pixels: a 310px view with 3 pages gives 103px slices and 1px
     * never covered.
     */
    private int pageWidth;

    public SimpleIndicatorView(Context context) {
        this(context, null);
    }

    public SimpleIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.pageCount = 1;
        this.indicatorColor = Color.rgb(17, 106, 184);
        this.currentPage = 0;
    }

    /**
     * numOfPages must not be 0, as the division below would throw ArithmeticException.
     */
    public void setNumOfPages(int numOfPages) {
        this.pageCount = numOfPages;
        this.pageWidth = getWidth() / this.pageCount;
        // For width 300, 3 pages and page 2: pageWidth 100, offsetX 200, bar from 200 to 300.
        this.offsetX = this.currentPage * this.pageWidth;
        refreshDrawableState();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        this.pageWidth = getWidth() / this.pageCount;
        this.offsetX = this.currentPage * this.pageWidth;
        refreshDrawableState();
        invalidate();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.pageWidth = getWidth() / this.pageCount;
        this.offsetX = this.currentPage * this.pageWidth;
        refreshDrawableState();
    }

    /**
     * Draws after the view's own content, so the bar sits on top of any background; a new Paint is
     * made on every draw.
     */
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Paint paint = new Paint();
        paint.setColor(this.indicatorColor);
        // The bar spans the full measured height.
        canvas.drawRect((float) this.offsetX, 0.0f, (float) (this.offsetX + this.pageWidth), (float) getMeasuredHeight(), paint);
    }
}
