/*
 * Resolves nine views of a HistoryFragment's layout by id, covering statistics, the measurement
 * list, the graph and the min, max and average texts, and stores them in the fragment's fields;
 * unbind sets each back to null. No listeners are registered, so unbind only clears references,
 * and after it returns these fragment fields read null.
 */
package com.dradatro.android.heartrate.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.view.StatisticsView;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    // The type argument is inferred from the field being assigned, and the class argument makes
    // the lookup throw if the view found is of another type.
    target.statisticsView = Utils.findRequiredViewAsType(source, R.id.fragment_history_statistics, "field 'statisticsView'", StatisticsView.class);
    // The plain lookup only checks that the id exists, because the field holds any View; it still
    // throws when the id is missing.
    target.noMeasurementView = Utils.findRequiredView(source, R.id.fragment_history_no_measurement, "field 'noMeasurementView'");
    target.measurementList = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'measurementList'", ExpandableListView.class);
    target.historyGraph = Utils.findRequiredView(source, R.id.history_graph, "field 'historyGraph'");
    target.avgLine = Utils.findRequiredView(source, R.id.fragment_history_statistics_avg_line, "field 'avgLine'");
    target.txtAvgValue = Utils.findRequiredViewAsType(source, R.id.fragment_history_statistics_avg_value, "field 'txtAvgValue'", TextView.class);
    target.txtMinValue = Utils.findRequiredViewAsType(source, R.id.fragment_history_statistics_min_value, "field 'txtMinValue'", TextView.class);
    target.txtMaxValue = Utils.findRequiredViewAsType(source, R.id.fragment_history_statistics_max_value, "field 'txtMaxValue'", TextView.class);
    // Like the others this view is required, so a layout lacking it fails here at bind time rather
    // than later inside the fragment.
    target.historyNoMeasurementFilterActive = Utils.findRequiredView(source, R.id.fragment_history_no_measurement_filter, "field 'historyNoMeasurementFilterActive'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statisticsView = null;
    target.noMeasurementView = null;
    target.measurementList = null;
    target.historyGraph = null;
    target.avgLine = null;
    target.txtAvgValue = null;
    target.txtMinValue = null;
    target.txtMaxValue = null;
    target.historyNoMeasurementFilterActive = null;
  }
}
