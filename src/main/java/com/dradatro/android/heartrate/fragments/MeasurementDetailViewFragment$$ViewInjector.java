/*
 * Binds the nine views of the measurement detail layout to the fragment's fields, and clears them
 * again. inject looks up each id with findRequiredView, which fails with the quoted field
 * description when the view is missing. For typed fields, castView then narrows the view to the
 * field's declared type. reset nulls the same nine fields, so the fragment stops pointing at a
 * view hierarchy it no longer shows.
 */
package com.dradatro.android.heartrate.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.heartrate.pro.R;

public class MeasurementDetailViewFragment$$ViewInjector<T extends com.dradatro.android.heartrate.fragments.MeasurementDetailViewFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so one missing id aborts the whole injection. Fields set before that
   * id stay assigned. The description string names the field so the error says which binding
   * failed.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The two containers are declared as plain View, so they are stored without a castView step.
    view = finder.findRequiredView(source, R.id.fragment_measurement_detail_view_note_container, "field 'noteContainer'");
    target.noteContainer = view;
    view = finder.findRequiredView(source, R.id.fragment_measurement_detail_view_feeling_container, "field 'feelingContainer'");
    target.feelingContainer = view;
    view = finder.findRequiredView(source, R.id.fragment_measurement_detail_view_note, "field 'txtNote'");
    // castView narrows to the field's type (TextView or ImageView here). A layout whose view has a
    // different type fails at this point, not later when the field is used.
    target.txtNote = finder.castView(view, R.id.fragment_measurement_detail_view_note, "field 'txtNote'");
    view = finder.findRequiredView(source, R.id.fragment_measurement_detail_view_type_label, "field 'txtType'");
    target.txtType = finder.castView(view, R.id.fragment_measurement_detail_view_type_label, "field 'txtType'");
    view = finder.findRequiredView(source, R.id.fragment_measurement_detail_view_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.fragment_measurement_detail_view_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.fragment_measurement_detail_view_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.fragment_measurement_detail_view_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.fragment_measurement_detail_view_feeling_label, "field 'txtFeeling'");
    target.txtFeeling = finder.castView(view, R.id.fragment_measurement_detail_view_feeling_label, "field 'txtFeeling'");
    view = finder.findRequiredView(source, R.id.fragment_measurement_detail_view_feeling_image, "field 'imgFeeling'");
    target.imgFeeling = finder.castView(view, R.id.fragment_measurement_detail_view_feeling_image, "field 'imgFeeling'");
    view = finder.findRequiredView(source, R.id.fragment_measurement_detail_view_type_image, "field 'imgType'");
    target.imgType = finder.castView(view, R.id.fragment_measurement_detail_view_type_image, "field 'imgType'");
  }

  /**
   * Nulls exactly the fields inject assigned. A new field added to inject needs a matching line
   * here, or it keeps the old view alive.
   */
  @Override public void reset(T target) {
    target.noteContainer = null;
    target.feelingContainer = null;
    target.txtNote = null;
    target.txtType = null;
    target.txtDate = null;
    target.txtTime = null;
    target.txtFeeling = null;
    target.imgFeeling = null;
    target.imgType = null;
  }
}
