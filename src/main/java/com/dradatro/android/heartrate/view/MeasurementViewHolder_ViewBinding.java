/*
 * Binds a measurement row holder to its row layout by finding four views under the given root,
 * including the app's own beat-value and scale views, and storing them in the holder. unbind,
 * allowed once, nulls those four fields and throws if it is called again.
 */
package com.dradatro.android.heartrate.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.heartrate.pro.R;

public class MeasurementViewHolder_ViewBinding implements Unbinder {
    private MeasurementViewHolder target;

    @UiThread
    public MeasurementViewHolder_ViewBinding(MeasurementViewHolder target, View source) {
        this.target = target;

        // The class argument makes the lookup check the view's actual type, so a layout with a
        // different view at this id fails here rather than at some later use.
        target.txtHeartRate = Utils.findRequiredViewAsType(source, R.id.list_item_measurement_heartrate, "field 'txtHeartRate'", BeatValueView.class);
        target.txtType = Utils.findRequiredViewAsType(source, R.id.list_item_measurement_type, "field 'txtType'", TextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.list_item_measurement_time, "field 'txtTime'", TextView.class);
        target.scale = Utils.findRequiredViewAsType(source, R.id.list_item_measurement_scale, "field 'scale'", MeasurementScaleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeasurementViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtHeartRate = null;
        target.txtType = null;
        target.txtTime = null;
        target.scale = null;
    }
}
