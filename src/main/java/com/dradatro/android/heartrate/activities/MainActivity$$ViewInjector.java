/*
 * Binds MainActivity's four annotated views: inject looks each one up by its resource id in the
 * given source, casts it to the field's type and stores it on the target, and reset sets the same
 * four fields back to null. MainActivity calls inject through ButterKnife.inject right after
 * setContentView, so every id must exist in that layout.
 */
package com.dradatro.android.heartrate.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.dradatro.android.heartrate.pro.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, and the quoted field description is used in the error raised
        // when the id is missing from the source or the view has another type.
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.activity_main_pager, "field 'viewPager'"), R.id.activity_main_pager, "field 'viewPager'");
        target.viewPagerIndicator = (PagerSlidingTabStrip) finder.castView((View) finder.findRequiredView(source, R.id.activity_main_page_indicator, "field 'viewPagerIndicator'"), R.id.activity_main_page_indicator, "field 'viewPagerIndicator'");
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.activity_main_toolbar, "field 'toolbar'"), R.id.activity_main_toolbar, "field 'toolbar'");
        target.coordinatorLayout = (CoordinatorLayout) finder.castView((View) finder.findRequiredView(source, R.id.activity_main_coordinator_layout, "field 'coordinatorLayout'"), R.id.activity_main_coordinator_layout, "field 'coordinatorLayout'");
    }

    @Override
    public void reset(final T target) {
        target.viewPager = null;
        target.viewPagerIndicator = null;
        target.toolbar = null;
        target.coordinatorLayout = null;
    }
}
