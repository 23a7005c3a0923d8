/*
 * Fills the pager and indicator fields of a TutorialActivity from views under the given root and
 * nulls them on unbind; the two views are only looked up, with no listeners attached.
 */
package com.dradatro.android.heartrate.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.ui.components.pagerindicator.RtPagerIndicator;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
    this.target = target;

    // The pager id must resolve to a ViewPager and the indicator id to an RtPagerIndicator, or the
    // lookup throws with the field name in its message.
    target.pager = Utils.<ViewPager>findRequiredViewAsType(source, R.id.activity_tutorial_pager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.<RtPagerIndicator>findRequiredViewAsType(source, R.id.activity_tutorial_indicator, "field 'indicator'", RtPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.indicator = null;
  }
}
