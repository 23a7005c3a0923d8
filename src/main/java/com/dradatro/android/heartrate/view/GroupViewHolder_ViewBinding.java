/*
 * Binds a group row holder to its row layout. The constructor finds the indicator image and the
 * name and average labels under the given root and stores them in the holder. unbind, allowed
 * once, sets those three holder fields back to null.
 */
package com.dradatro.android.heartrate.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.heartrate.pro.R;

public class GroupViewHolder_ViewBinding implements Unbinder {
    private GroupViewHolder target;

    @UiThread
    public GroupViewHolder_ViewBinding(GroupViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested class.
        target.imgIndicator = Utils.findRequiredViewAsType(source, R.id.list_item_measurement_group_indicator, "field 'imgIndicator'", ImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.list_item_measurement_group_name, "field 'txtName'", TextView.class);
        target.txtAvg = Utils.findRequiredViewAsType(source, R.id.list_item_measurement_group_avg, "field 'txtAvg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupViewHolder target = this.target;
        // A second unbind reaches this check with target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIndicator = null;
        target.txtName = null;
        target.txtAvg = null;
    }
}
