/*
 * Connects a GroupViewHolder to its row layout for ButterKnife. inject finds each required view by
 * id inside source, casts it, and stores it in the matching holder field, while reset clears those
 * fields again.
 */
package com.dradatro.android.heartrate.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.heartrate.pro.R;

public class GroupViewHolder$$ViewInjector<T extends GroupViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, final Object source) {
        // The quoted field name is what ButterKnife reports when a view is missing or has the
        // wrong type.
        target.imgIndicator = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.list_item_measurement_group_indicator, "field 'imgIndicator'"), R.id.list_item_measurement_group_indicator, "field 'imgIndicator'");
        target.txtName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.list_item_measurement_group_name, "field 'txtName'"), R.id.list_item_measurement_group_name, "field 'txtName'");
        target.txtAvg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.list_item_measurement_group_avg, "field 'txtAvg'"), R.id.list_item_measurement_group_avg, "field 'txtAvg'");
    }


    @Override
    public void reset(final T target) {
        target.imgIndicator = null;
        target.txtName = null;
        target.txtAvg = null;
    }
}
