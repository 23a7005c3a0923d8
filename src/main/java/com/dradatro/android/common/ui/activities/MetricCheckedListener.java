package com.dradatro.android.common.ui.activities;

import android.widget.CompoundButton;

/**
 * Checking the metric button switches the last registration step to metric units.
 */
final class MetricCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final Register4Activity activity;

    MetricCheckedListener(Register4Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        if (isChecked)
            activity.viewModel.setMetric(true);
    }
}
