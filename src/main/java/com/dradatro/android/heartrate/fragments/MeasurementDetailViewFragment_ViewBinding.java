/*
 * Looks up nine views of a MeasurementDetailViewFragment's layout: two containers as plain views,
 * plus text and image views for the note, type, date, time and feeling. The constructor only
 * assigns fields and sets no listeners; unbind reverses it by setting the same nine fields to
 * null, and throws if the binding was already cleared.
 */
package com.dradatro.android.heartrate.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.heartrate.pro.R;

public class MeasurementDetailViewFragment_ViewBinding implements Unbinder {
  private MeasurementDetailViewFragment target;

  @UiThread
  public MeasurementDetailViewFragment_ViewBinding(MeasurementDetailViewFragment target,
      View source) {
    this.target = target;

    // The containers are fetched without a type check because their fields accept any View; a
    // missing id still throws.
    target.noteContainer = Utils.findRequiredView(source, R.id.fragment_measurement_detail_view_note_container, "field 'noteContainer'");
    target.feelingContainer = Utils.findRequiredView(source, R.id.fragment_measurement_detail_view_feeling_container, "field 'feelingContainer'");
    // From here on the class argument adds a cast check, so a TextView field whose id points at
    // another widget fails here with the field name in the message.
    target.txtNote = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_detail_view_note, "field 'txtNote'", TextView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_detail_view_type_label, "field 'txtType'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_detail_view_date, "field 'txtDate'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_detail_view_time, "field 'txtTime'", TextView.class);
    target.txtFeeling = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_detail_view_feeling_label, "field 'txtFeeling'", TextView.class);
    target.imgFeeling = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_detail_view_feeling_image, "field 'imgFeeling'", ImageView.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_detail_view_type_image, "field 'imgType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the saved target before the fields are cleared marks the binding as spent, so any
    // later unbind throws instead of clearing again.
    MeasurementDetailViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
