package com.dradatro.android.common.ui.fragments;

import android.content.DialogInterface;

/**
 * Neutral button of the weight dialog (switch to the other unit): reports the weight picked so
 * far, in kilograms, so that the listener can reopen the dialog in the other unit.
 */
final class WeightNeutralClickListener implements DialogInterface.OnClickListener {
    private final WeightDialogFragment fragment;

    WeightNeutralClickListener(WeightDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onWeightSelected(fragment.getWeightInKilogram());
        }
    }
}
