/*
 * Stores true as the registration gender whenever the female button becomes checked.
 */
package com.dradatro.android.common.ui.activities;

import android.widget.CompoundButton;

/**
 * Checking the female button stores the gender true (female).
 */
final class GenderFemaleCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final Register3Activity activity;

    GenderFemaleCheckedListener(Register3Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // Unchecking does nothing here, so the value changes only when a button turns checked.
        if (isChecked)
            activity.viewModel.gender.set(true);
    }
}
