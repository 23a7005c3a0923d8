package com.dradatro.android.common.ui.fragments;

import android.content.DialogInterface;

/**
 * OK button of the weight dialog: reports the picked weight, in kilograms, to the listener.
 */
final class WeightOkClickListener implements DialogInterface.OnClickListener {
    private final WeightDialogFragment fragment;

    WeightOkClickListener(WeightDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onWeightChanged(fragment.getWeightInKilogram());
        }
    }
}
