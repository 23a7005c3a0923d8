/*
 * Draws one filled circle per pager page in a horizontal row and animates the circles' size and
 * color as the attached ViewPager scrolls. Scroll callbacks store the current page and the
 * fractional offset, then request a redraw. onDraw blends the current circle and its neighbour
 * between the small and big diameters and between the active and inactive colors. If no single
 * active color is set, per-page colors from setColors are used instead. Touching or dragging
 * across the row jumps the pager to the page under the finger.
 */
package com.dradatro.android.ui.components.pagerindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.core.LayoutIds;

public class RtPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private Paint paint;

    private float smallDiameter;
    private float bigDiameter;
    private float spacing;
    private ViewPager viewPager;

    private int height = 0;
    private int itemCount = 0;
    private int currentPage = -1;
    private float pageOffset = 0;

    private int inactiveColor;
    private int activeColor;

    private boolean touchActive = false;
    private boolean touchSwitchEnabled = true;

    private int[] colors = new int[0];

    public RtPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);
        // Zero is the marker for "no single active color"; in that mode onDraw takes colors from
        // the per-page colors array.
        activeColor = 0;

        Resources res = getResources();

        // When attrs is null, diameters and spacing stay 0 and the inactive color stays 0 (fully
        // transparent).
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    LayoutIds.Styleables.RtPagerIndicator, defStyleAttr, 0);


            smallDiameter = a.getDimension(LayoutIds.Styleables.RtPagerIndicator_rtpiCircleDiameterSmall, res.getDimensionPixelSize(LayoutIds.Dimens.pager_indicator_small_circle_diameter));
            bigDiameter = a.getDimension(LayoutIds.Styleables.RtPagerIndicator_rtpiCircleDiameterBig, res.getDimensionPixelSize(LayoutIds.Dimens.pager_indicator_big_circle_diameter));
            spacing = a.getDimension(LayoutIds.Styleables.RtPagerIndicator_rtpiCircleSpacing, res.getDimensionPixelSize(LayoutIds.Dimens.pager_indicator_circle_spacing));
            inactiveColor = a.getColor(LayoutIds.Styleables.RtPagerIndicator_rtpiColorInactive, ContextCompat.getColor(getContext(), LayoutIds.Colors.pager_indicator_default_color));
            activeColor = a.getColor(LayoutIds.Styleables.RtPagerIndicator_rtpiColorActive, activeColor);

            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // The theme's colorPrimary is only the initial paint color, because onDraw sets the color
        // again before each circle.
        int color = LayoutIds.Attrs.colorPrimary;
        Context context_ = getContext();

        TypedValue typedValue = new TypedValue();
        context_.getTheme().resolveAttribute(color, typedValue, true);

        paint.setColor(typedValue.data);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The page count is copied once here; if the adapter's count changes later, setItemCount
        // has to be called to match it.
        itemCount = viewPager.getAdapter().getCount();
        currentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        requestLayout();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the larger circle plus vertical padding, and an EXACTLY height spec may only
        // make it taller. Width ignores its spec and allows one spacing step per page plus one.
        // For example, spacing 20 with 3 pages gives width 80, circle centres at 20, 40 and 60,
        // and a 20px margin on each side.
        int mainSize = (int) Math.max(smallDiameter, bigDiameter);
        int h = getPaddingBottom() + getPaddingTop() + mainSize;
        int w = (int) (spacing * (itemCount + 1));

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            h = Math.max(MeasureSpec.getSize(heightMeasureSpec), h);
        }

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (itemCount == 0) return;

        float diameter;
        for (int i = 0; i < itemCount; i++) {
            // The neighbour in the scroll direction sizes itself by 1 - pageOffset and the current
            // page by pageOffset. For example, with small 8, big 16 and offset 0.25, the current
            // circle is 10 wide and the next one 14. In each color blend, a ratio of 0 gives the
            // first color and a ratio of 1 gives the inactive color.
            if ((i == currentPage + 1 && pageOffset > 0) || ((i == currentPage - 1 && pageOffset < 0))) {
                diameter = smallDiameter + (bigDiameter - smallDiameter) * (1 - pageOffset);

                if (activeColor == 0) {
                    // In per-page mode the neighbour fades from the current page's color; a page
                    // with no entry in colors uses inactiveColor.
                    paint.setColor(currentPage < colors.length ? ColorUtils.blendARGB(colors[currentPage], inactiveColor, 1 - pageOffset) : inactiveColor);
                } else {
                    paint.setColor(ColorUtils.blendARGB(activeColor, inactiveColor, 1 - pageOffset));
                }
            } else if (i == currentPage) {

                diameter = smallDiameter + (bigDiameter - smallDiameter) * pageOffset;

                if (activeColor == 0) {
                    // The current circle takes the next page's color when one exists. If it is the
                    // last entry, it keeps its own color; if it lies beyond the array, it gets
                    // inactiveColor.
                    boolean hasNextItem = currentPage + 1 < colors.length;
                    boolean isLastItem = currentPage == colors.length - 1;
                    if (hasNextItem) {
                        paint.setColor(ColorUtils.blendARGB(colors[currentPage + 1], inactiveColor, pageOffset));
                    } else if (isLastItem) {
                        paint.setColor(colors[currentPage]);
                    } else {
                        paint.setColor(inactiveColor);
                    }
                } else {
                    paint.setColor(ColorUtils.blendARGB(activeColor, inactiveColor, pageOffset));
                }

            } else {
                diameter = smallDiameter;
                paint.setColor(inactiveColor);
            }

            // height is an int, so height / 2 is integer division and the circles centre on a
            // whole pixel row.
            canvas.drawCircle(spacing * (i + 1), height / 2, diameter / 2f, paint);
        }

    }

    public void setPageScrolled(int position, float pageOffset) {
        this.currentPage = position;
        this.pageOffset = pageOffset;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Resets the offset so that only the given page's circle is in its resting state.
     */
    public void setSelectedPage(int position) {
        this.currentPage = position;
        this.pageOffset = 0;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The chosen page is the last one whose centre is at or left of the touch point. For
        // example, with spacing 20 and x = 45, the centres at 20 and 40 qualify, so page 1 is
        // chosen. Any touch left of the first centre maps to page 0. A ViewPager must already be
        // set before touches arrive.
        float x = event.getX();
        int page = 0;

        for (int i = 0; i < itemCount; i++) {
            if (x >= spacing * (i + 1)) {
                page = i;
            }
        }

        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) && touchSwitchEnabled) {
            touchActive = true;
            viewPager.setCurrentItem(page, true);
        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            touchActive = false;
        }

        // Returns true only while a down or move has switched the page, so the view keeps
        // receiving the rest of that gesture.
        return touchActive;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setPageScrolled(position, positionOffset);
    }

    /**
     * Selection is tracked only through onPageScrolled, which also fires when the pager settles.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Entry i is used for page i when no single active color is set; pages beyond the array fall
     * back to inactiveColor.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    /**
     * Passing 0 switches back to per-page colors from setColors.
     */
    public void setColor(int color) {
        this.activeColor = color;
        invalidate();
    }


    public void setDefaultColor(int color) {
        this.inactiveColor = color;
        invalidate();
    }
}
