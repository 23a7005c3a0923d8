/*
 * Lays cards out in a horizontal row and forces each child to a fixed width. The owner sets
 * cardWidth after construction; screenWidth is read from the device in every constructor so the
 * owner can derive cardWidth from it. Both measure methods ignore the width already used and
 * re-measure the child with an exact width of cardWidth and a height capped by the child's own
 * layout height.
 */
package com.dradatro.android.ui.components.slidingcards;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import app.core.DeviceInfo;

public class WeightedHorizontalLinearLayoutManager extends LinearLayoutManager {

    /**
     * Package-private and 0 until the owner sets it, so it must be assigned before the first
     * layout pass.
     */
    int cardWidth;
    int screenWidth;

    public WeightedHorizontalLinearLayoutManager(Context context) {
        super(context);
        screenWidth = DeviceInfo.getScreenWidth(context);
    }

    public WeightedHorizontalLinearLayoutManager(Context context,
                                                 boolean reverseLayout) {
        // Fixes the orientation to horizontal; only the reverse flag is configurable.
        super(context, HORIZONTAL, reverseLayout);
        screenWidth = DeviceInfo.getScreenWidth(context);
    }

    public WeightedHorizontalLinearLayoutManager(Context context,
                                                 AttributeSet attrs,
                                                 int defStyleAttr,
                                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        screenWidth = DeviceInfo.getScreenWidth(context);
    }

    @Override
    public void measureChild(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)child.getLayoutParams();
        RecyclerView.LayoutParams newLayoutParams = new RecyclerView.LayoutParams(cardWidth, lp.height);
        // The width is exact, so every card matches cardWidth; the height is AT_MOST the child's
        // layout height, so the card may be shorter but not taller.
        child.measure(View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(newLayoutParams.height, View.MeasureSpec.AT_MOST));
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        // The super call measures with margins first, and then the child is measured again; the
        // second measurement sets the final size.
        super.measureChildWithMargins(child, widthUsed, heightUsed);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)child.getLayoutParams();
        RecyclerView.LayoutParams newLayoutParams = new RecyclerView.LayoutParams(cardWidth, lp.height);
        child.measure(View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(newLayoutParams.height, View.MeasureSpec.AT_MOST));
    }
}
