/*
 * Looks up four views by id under the given root and stores them in fields of a MainActivity;
 * unbind clears those fields again. Unbind works once per instance: it nulls the saved target
 * first, so a second call throws.
 */
package com.dradatro.android.heartrate.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.dradatro.android.heartrate.pro.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field in its message, when the id is
    // absent from source or the view found is not of the requested class.
    target.viewPager = Utils.<ViewPager>findRequiredViewAsType(source, R.id.activity_main_pager, "field 'viewPager'", ViewPager.class);
    target.viewPagerIndicator = Utils.<PagerSlidingTabStrip>findRequiredViewAsType(source, R.id.activity_main_page_indicator, "field 'viewPagerIndicator'", PagerSlidingTabStrip.class);
    target.toolbar = Utils.<Toolbar>findRequiredViewAsType(source, R.id.activity_main_toolbar, "field 'toolbar'", Toolbar.class);
    target.coordinatorLayout = Utils.<CoordinatorLayout>findRequiredViewAsType(source, R.id.activity_main_coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be nulled at once while the activity's fields below are
    // still cleared through the copy.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewPagerIndicator = null;
    target.toolbar = null;
    target.coordinatorLayout = null;
  }
}
