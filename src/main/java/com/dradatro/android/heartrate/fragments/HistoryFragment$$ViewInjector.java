/*
 * Binds a HistoryFragment's nine view fields to views found in a source by layout id, and clears
 * them again. inject looks up each id as a required view, casts it where the field is narrower
 * than View, and passes the field name as the description the finder reports; reset nulls the same
 * fields.
 */
package com.dradatro.android.heartrate.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.view.StatisticsView;

public class HistoryFragment$$ViewInjector<T extends HistoryFragment> implements ButterKnife.Injector<T> {
  /**
   * HistoryFragment.onCreateView calls ButterKnife.inject with the inflated root as source, so
   * every one of these ids must be present in that layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_history_statistics, "field 'statisticsView'");
    target.statisticsView = (StatisticsView) finder.castView(view, R.id.fragment_history_statistics, "field 'statisticsView'");
    view = finder.findRequiredView(source, R.id.fragment_history_no_measurement, "field 'noMeasurementView'");
    target.noMeasurementView = view;
    view = finder.findRequiredView(source, R.id.history_list, "field 'measurementList'");
    target.measurementList = (ExpandableListView) finder.castView(view, R.id.history_list, "field 'measurementList'");
    view = finder.findRequiredView(source, R.id.history_graph, "field 'historyGraph'");
    target.historyGraph = view;
    view = finder.findRequiredView(source, R.id.fragment_history_statistics_avg_line, "field 'avgLine'");
    target.avgLine = view;
    view = finder.findRequiredView(source, R.id.fragment_history_statistics_avg_value, "field 'txtAvgValue'");
    target.txtAvgValue = (TextView) finder.castView(view, R.id.fragment_history_statistics_avg_value, "field 'txtAvgValue'");
    view = finder.findRequiredView(source, R.id.fragment_history_statistics_min_value, "field 'txtMinValue'");
    target.txtMinValue = (TextView) finder.castView(view, R.id.fragment_history_statistics_min_value, "field 'txtMinValue'");
    view = finder.findRequiredView(source, R.id.fragment_history_statistics_max_value, "field 'txtMaxValue'");
    target.txtMaxValue = (TextView) finder.castView(view, R.id.fragment_history_statistics_max_value, "field 'txtMaxValue'");
    // Kept as a plain View because the fragment only looks up a child inside it to attach a click
    // listener.
    view = finder.findRequiredView(source, R.id.fragment_history_no_measurement_filter, "field 'historyNoMeasurementFilterActive'");
    target.historyNoMeasurementFilterActive = view;
  }

  /**
   * Drops the fragment's references to the bound views, so any code reading these fields
   * afterwards sees null rather than a stale view.
   */
  @Override public void reset(T target) {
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
