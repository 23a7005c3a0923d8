/*
 * Stores false as the registration gender whenever the male button becomes checked.
 */
package com.dradatro.android.common.ui.activities;

import android.widget.CompoundButton;

/**
 * Checking the male button stores the gender false (male).
 */
final class GenderMaleCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final Register3Activity activity;

    GenderMaleCheckedListener(Register3Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // Unchecking is ignored, so only a newly checked button changes the stored gender.
        if (isChecked)
            activity.viewModel.gender.set(false);
    }
}
