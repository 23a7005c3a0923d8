/*
 * Each event reaches the pager's userPageChangeListener first, then each listener in
 * additionalPageChangeListeners in that collection's iteration order; either may be null and is
 * then skipped.
 */
package com.dradatro.android.common.view;

import android.support.v4.view.ViewPager;

/**
 * The one listener a MultipleListenerViewPager hands to ViewPager: passes every page event on to
 * the caller's listener and then to the additional listeners.
 */
final class PageChangeDispatcher implements ViewPager.OnPageChangeListener {
    /**
     * The pager's fields are read on every event, not copied here, so listeners set or added after
     * this dispatcher is installed still get the next event.
     */
    private final MultipleListenerViewPager pager;

    PageChangeDispatcher(MultipleListenerViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.userPageChangeListener != null) {
            pager.userPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (pager.additionalPageChangeListeners != null) {
            for (ViewPager.OnPageChangeListener listener : pager.additionalPageChangeListeners) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pager.userPageChangeListener != null) {
            pager.userPageChangeListener.onPageSelected(position);
        }
        // Same order as onPageScrolled, so the user listener always sees a new page before the
        // additional listeners do.
        if (pager.additionalPageChangeListeners != null) {
            for (ViewPager.OnPageChangeListener listener : pager.additionalPageChangeListeners) {
                listener.onPageSelected(position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pager.userPageChangeListener != null) {
            pager.userPageChangeListener.onPageScrollStateChanged(state);
        }
        // The scroll state, one of ViewPager's SCROLL_STATE constants, is passed on unchanged to
        // every listener.
        if (pager.additionalPageChangeListeners != null) {
            for (ViewPager.OnPageChangeListener listener : pager.additionalPageChangeListeners) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }
}
