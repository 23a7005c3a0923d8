/*
 * Binds the views of a MainFragment and wires the last-measurement view to call
 * onLastMeasurementClicked. The one clickable view is stored both on the fragment and in this
 * binding. Unbind nulls the fragment's fields first and then detaches the listener through the
 * binding's own copy; it nulls the saved target before that, so it runs once per instance and a
 * second call throws.
 */
package com.dradatro.android.heartrate.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.view.BeatGraphView;
import com.dradatro.android.heartrate.view.BeatValueView;
import com.dradatro.android.heartrate.view.ProgressView;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Private copy of the clickable view; unbind needs it because the fragment's field is already
   * null by the time the listener is removed.
   */
  private View lastMeasurementClickView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws if the id is missing or names a view of another class, naming the
    // field in the message.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.fragment_main_progress, "field 'progressView'", ProgressView.class);
    target.beatValueView = Utils.findRequiredViewAsType(source, R.id.fragment_main_bpm_value_new, "field 'beatValueView'", BeatValueView.class);
    target.beatGraphView = Utils.findRequiredViewAsType(source, R.id.fragment_main_graph, "field 'beatGraphView'", BeatGraphView.class);
    target.beatGraphContainer = Utils.findRequiredViewAsType(source, R.id.fragment_main_fl_graph, "field 'beatGraphContainer'", FrameLayout.class);
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.fragment_main_progress_container, "field 'progressContainer'", FrameLayout.class);
    target.beatHeartView = Utils.findRequiredViewAsType(source, R.id.fragment_main_bpm_heart, "field 'beatHeartView'", ImageView.class);
    target.beatHint = Utils.findRequiredViewAsType(source, R.id.fragment_main_bpm_hint, "field 'beatHint'", TextView.class);
    target.footerContainer = Utils.findRequiredViewAsType(source, R.id.fragment_main_footer, "field 'footerContainer'", LinearLayout.class);
    // Only an id check is done here since lastMeasurementView is a plain View; the same object
    // then goes to both fields below.
    view = Utils.findRequiredView(source, R.id.fragment_main_last_measurement, "field 'lastMeasurementView'");
    target.lastMeasurementView = view;
    lastMeasurementClickView = view;
    // The anonymous listener reads the final target parameter, so it keeps the fragment reachable
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLastMeasurementClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.beatValueView = null;
    target.beatGraphView = null;
    target.beatGraphContainer = null;
    target.progressContainer = null;
    target.beatHeartView = null;
    target.beatHint = null;
    target.footerContainer = null;
    target.lastMeasurementView = null;

    lastMeasurementClickView.setOnClickListener(null);
    lastMeasurementClickView = null;
  }
}
