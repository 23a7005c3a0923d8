package com.dradatro.android.common.ui.activities;

import android.widget.CompoundButton;

/**
 * Checking the imperial button switches the last registration step to imperial units.
 */
final class ImperialCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final Register4Activity activity;

    ImperialCheckedListener(Register4Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        if (isChecked)
            activity.viewModel.setMetric(false);
    }
}
