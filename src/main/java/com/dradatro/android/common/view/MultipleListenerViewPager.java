/*
 * Keeps one PageChangeDispatcher, built on this pager, as the only listener registered with the
 * ViewPager base class, and both constructors install it. Listeners passed to
 * setOnPageChangeListener later, and the array given to setAdditionalOnPageChangeListener, are
 * kept in package-private fields of this pager, which the dispatcher is constructed with.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MultipleListenerViewPager extends ViewPager {
    ViewPager.OnPageChangeListener[] additionalPageChangeListeners;
    private OnPageChangeListener internalPageChangeListener = new PageChangeDispatcher(this);
    OnPageChangeListener userPageChangeListener;

    public MultipleListenerViewPager(Context context) {
        super(context);
        setOnPageChangeListener(internalPageChangeListener);
    }

    public MultipleListenerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(internalPageChangeListener);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Identity check: only the internal instance reaches the base class, so an outside
        // listener never displaces it.
        if (listener != internalPageChangeListener)
            userPageChangeListener = listener;
        else
            super.setOnPageChangeListener(internalPageChangeListener);
    }

    public void setAdditionalOnPageChangeListener(OnPageChangeListener... listeners) {
        additionalPageChangeListeners = listeners;
    }
}
