/*
 * Stacks its children as badges of one size, centred horizontally, each shifted up by spacing from
 * the one before. ProgressBadgeView children are drawn smaller at the badge's lower right, and
 * TextView children are centred along the bottom edge. Badge sizes come from XML attributes or,
 * when left at -1, are derived once from the view's width in onSizeChanged, which then posts a new
 * layout pass. onMeasure asks for the badge width plus padding, and onLayout writes each child's
 * frame into its LayoutParams before laying the child out.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.Styleable;
import com.dradatro.android.common.badge.model.BadgeGroup;

public class StackedBadgeLayout extends ViewGroup {

    /**
     * Given in dp and converted to pixels in the constructor and in setSpacing. The XML value,
     * already in pixels, replaces it when present.
     */
    private int spacing = 6;

    private int badgeWidth = -1;

    private int badgeHeight = -1;

    private int progressBadgeWidth = -1;

    private int progressBadgeHeight = -1;

    private boolean centerVertical = false;

    private BadgeGroup badgeGroup;

    /**
     * Pixel shift added to both x and y of progress badges. It starts at 0, so the dp scaling
     * leaves it at 0.
     */
    private int offset = 0;

    public StackedBadgeLayout(Context context) {
        this(context, null);
    }

    public StackedBadgeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StackedBadgeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // set defaults

        this.spacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.spacing,
          getResources().getDisplayMetrics());

        this.offset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset,
          getResources().getDisplayMetrics());

        // A size left at -1 means it is derived from the view width in onSizeChanged.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.StackedBadgeLayout, defStyle,
          0);

        try {
            // Each default passed here is the value the field already holds, so an absent
            // attribute leaves the field unchanged, including the -1 markers.
            this.spacing = a.getDimensionPixelSize(Styleable.StackedBadgeLayout_sbl_spacing, spacing);

            this.centerVertical =
              a.getBoolean(Styleable.StackedBadgeLayout_sbl_centerVertical, centerVertical);

            this.badgeWidth =
              a.getDimensionPixelSize(Styleable.StackedBadgeLayout_sbl_badgeWidth, badgeWidth);

            this.badgeHeight =
              a.getDimensionPixelSize(Styleable.StackedBadgeLayout_sbl_badgeHeight, badgeHeight);

            this.progressBadgeWidth =
              a.getDimensionPixelSize(Styleable.StackedBadgeLayout_sbl_progressBadgeWidth, progressBadgeWidth);

            this.progressBadgeHeight =
              a.getDimensionPixelSize(Styleable.StackedBadgeLayout_sbl_progressBadgeHeight,
                progressBadgeHeight);

        } finally {
            a.recycle();
        }
    }

    public void setSpacing(int spacing) {
        this.spacing = (int)TypedValue
          .applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setCenterVertical(boolean centerVertical) {
        this.centerVertical = centerVertical;
        requestLayout();
    }

    /**
     * number is a child index. getChildAt returns null outside the range and non-ImageView
     * children are skipped, so both cases do nothing. A ProgressBadgeView is an ImageView and is
     * accepted.
     */
    public void setBadgeDrawable(int number, Drawable drawable) {
        View v = getChildAt(number);
        if (v != null && v instanceof ImageView) {
            ImageView imageView = (ImageView)v;
            imageView.setImageDrawable(drawable);
            requestLayout();
        }
    }

    // Does nothing.
    public void setTitle(String title) {
    }

    // Does nothing.
    public void setTypeface(Typeface typeface) {
    }

    /**
     * Clearing the children is the only change to the view tree; no badge views are built here.
     */
    public void setBadgeGroup(BadgeGroup badgeGroup) {
        this.badgeGroup = badgeGroup;
        removeAllViews();
    }

    public BadgeGroup getBadgeGroup() {
        return badgeGroup;
    }

    /**
     * onLayout casts every child's params to LayoutParams, so any other type is rejected here and
     * converted by generateLayoutParams, which keeps only width and height.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    @Override
    public StackedBadgeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new StackedBadgeLayout.LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int x;

        public int y;

        // size assigned during layout, kept apart from the measured width/height
        public int layoutWidth;

        public int layoutHeight;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            // Integer.MIN_VALUE marks a position not yet assigned, while the XML constructor
            // leaves both at 0. onLayout overwrites them either way.
            x = Integer.MIN_VALUE;
            y = Integer.MIN_VALUE;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: width 200 with 10 px padding on each side gives (200 - 20) * 80 / 100 = 144 for
        // badge width and height. Once set, the size is no longer negative, so later size changes
        // keep it.
        if (this.badgeWidth < 0 && w > 0) {
            int badge = 80;
            this.badgeWidth = (w - getPaddingLeft() - getPaddingRight()) * badge / 100;
            this.badgeHeight = this.badgeWidth;
            // the first measure had no badge size yet; a request made during layout is dropped
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }

        // With a badge width of 144, the progress badge is 144 * 60 / 100 = 86 px square (integer
        // division). This step also derives from a badgeWidth set in XML.
        if (this.progressBadgeWidth < 0 && w > 0) {
            int badge = 60;
            this.progressBadgeWidth = this.badgeWidth * badge / 100;
            this.progressBadgeHeight = this.progressBadgeWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;
        int measuredHeight = 0;
        int count = getChildCount();

        // Height covers one badge minus one spacing, plus vertical padding. For example, badge
        // 144, spacing 9 and padding 10 + 10 give 155. Before onSizeChanged the badge size is
        // still -1, which gives 10 with the same spacing and padding.
        measuredHeight += (this.badgeHeight - this.spacing);

        measuredWidth = this.badgeWidth + getPaddingLeft() + getPaddingRight();
        measuredHeight += getPaddingTop();

        View titleLabel = null;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children are measured with this view's own specs; only the TextView measurements are
            // used, in onLayout.
            measureChild(child,
              widthMeasureSpec,
              heightMeasureSpec);
        }
        measuredHeight += (titleLabel != null ? titleLabel.getMeasuredHeight() : 0);
        measuredHeight += getPaddingBottom();

        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
          resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        View titleLabel = null;
        int measuredHeight = 0;
        measuredHeight += (this.badgeHeight - this.spacing);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Horizontal centre of the view; the badge is centred on it.
        int badgeLayoutMidsX = (int)(width / 2f);
        int badgeLayoutX = (int)(badgeLayoutMidsX - this.badgeWidth / 2f);
        // By default the badge's bottom sits on the bottom padding.
        int badgeLayoutY = height - getPaddingBottom() - (titleLabel != null ? titleLabel.getMeasuredHeight() : 0)
          - this.badgeHeight;
        // Example: height 300, badge 144, spacing 9: the local measuredHeight is 135, so y =
        // (int)(150 - 67.5) - 9 = 73.
        if (centerVertical) {
            badgeLayoutY =
              (int)((int)(height / 2f) - measuredHeight / 2f) - this.spacing;
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams)child
              .getLayoutParams();
            params.layoutWidth = this.badgeWidth;
            params.layoutHeight = this.badgeHeight;
            params.x = badgeLayoutX;
            // Each later child sits spacing pixels higher and is drawn after the earlier ones, so
            // on top of them. With base y 200 and spacing 9, child 2 is at 182.
            params.y = badgeLayoutY - i * this.spacing;

            if (child instanceof ProgressBadgeView) {
                params.layoutWidth = this.progressBadgeWidth;
                params.layoutHeight = this.progressBadgeHeight;

                // Right edges line up with the main badge: width 200, badge 144 and progress badge
                // 86 give x = 100 + 72 - 86 = 86, before offset. The index shift above is
                // discarded, so every progress badge sits on the bottom padding.
                params.x = (int)(badgeLayoutMidsX + this.badgeWidth / 2f - params.layoutWidth)
                  + offset;
                params.y =
                  height - getPaddingBottom() - (titleLabel != null ? titleLabel.getMeasuredHeight() : 0)
                    - params.layoutHeight + offset;
            }

            // Text is centred at its measured size with its bottom on the bottom padding,
            // replacing the badge frame and the index shift.
            if (child instanceof TextView) {
                params.layoutWidth = child.getMeasuredWidth();
                params.layoutHeight = child.getMeasuredHeight();

                params.x = (int)(badgeLayoutMidsX - params.layoutWidth / 2f);
                params.y = height - getPaddingBottom() - params.layoutHeight;
            }

            child.layout(params.x, params.y, params.x + params.layoutWidth, params.y
              + params.layoutHeight);
        }
    }
}
