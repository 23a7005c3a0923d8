/*
 * Shows a dialog for picking a body weight with two number pickers, one for whole units and one
 * for tenths, in kilograms or pounds as set by the arguments from newInstance. The starting weight
 * is always given in kilograms. onCreate reads the weight and the unit flag from the arguments.
 * onCreateDialog clamps the weight, splits it into the two picker values and builds the dialog.
 * getWeightInKilogram turns the picker state back into kilograms. The listener field holds the
 * WeightListener found at attach time or passed to setListener.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.AppResources;

import java.text.DecimalFormat;

import net.simonvt.numberpicker.NumberPicker;

public class WeightDialogFragment extends DialogFragment {
    /**
     * The values go into the argument Bundle so the framework can recreate the fragment with the
     * same starting weight and unit; onCreate reads them back under the same keys.
     */
    public static WeightDialogFragment newInstance(float currentValue, boolean isKilogram) {
        WeightDialogFragment fragment = new WeightDialogFragment();
        Bundle args = new Bundle();
        args.putFloat("currentValue", currentValue);
        args.putBoolean("isKilogram", isKilogram);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Package-visible and left null when neither the activity nor a parent fragment implements
     * WeightListener and setListener was never called.
     */
    WeightListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity is checked first, so a listening activity wins over a listening parent
        // fragment; either one replaces a listener passed to setListener before attach.
        if(activity instanceof WeightListener) {
            listener = (WeightListener) activity;
        } else if(getParentFragment() != null && getParentFragment() instanceof WeightListener) {
            listener = (WeightListener) getParentFragment();
        }
    }

    public final void setListener(WeightListener listener) {
        this.listener = listener;
    }

    NumberPicker pickerInteger;
    NumberPicker pickerDecimal;

    boolean isKilogram;
    private float currentValue;

    private TextView decimalSeparatorView;
    private TextView unitView;

    // Picked weight converted to kilograms
    float getWeightInKilogram() {
        // Example: pickers at 159 and 7 in pound mode give 159.7 / 2.2046, about 72.44 kg.
        return isKilogram ? pickerInteger.getValue() + pickerDecimal.getValue() / 10.0f
                : (pickerInteger.getValue() + pickerDecimal.getValue() / 10.0f) / 2.2046f;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance, so creating it
        // any other way fails here.
        currentValue = getArguments().getFloat("currentValue");
        isKilogram = getArguments().getBoolean("isKilogram");
    }

    @SuppressWarnings("deprecation")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int neutralButtonId = isKilogram ? AppResources.StringIds.weightNeutralKilogram : AppResources.StringIds.weightNeutralPound;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setInverseBackgroundForced(true);
        builder.setTitle(AppResources.StringIds.weightTitle);

        if(isKilogram) {

            View dialogView = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutIds.weightDialog, null);

            // The clamp works in kilograms; here 15 to 350 kg matches the 15 to 350 range of the
            // integer picker.
            if(currentValue < 15.0f) {
                currentValue = 15.0f;
            } else if(currentValue > 350.0f) {
                currentValue = 350.0f;
            }

            // Rounding to tenths first keeps the whole and tenth digits consistent: 72.46 kg
            // becomes 725, which splits into 72 and 5, i.e. 72.5 kg.
            int intWeight = Math.round(currentValue * 10.0f);
            int decWeight = intWeight - (intWeight/10 * 10);
            int valueInt = intWeight/10;

            pickerInteger = (NumberPicker) dialogView.findViewById(AppResources.ViewIds.weightPickerInteger);
            pickerInteger.setMinValue(15);
            pickerInteger.setMaxValue(350);
            pickerInteger.setValue(valueInt);

            pickerDecimal = (NumberPicker) dialogView.findViewById(AppResources.ViewIds.weightPickerDecimal);
            pickerDecimal.setMinValue(0);
            pickerDecimal.setMaxValue(9);
            pickerDecimal.setValue(decWeight);

            decimalSeparatorView = (TextView) dialogView.findViewById(AppResources.ViewIds.weightDecimalSeparator);

            // The separator shown between the pickers comes from the default locale, so it is ','
            // in locales that write decimals with a comma.
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
            decimalSeparatorView.setText(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()));
            unitView = (TextView) dialogView.findViewById(AppResources.ViewIds.weightUnit);

            String unitString = getString(AppResources.StringIds.unitKilogram);

            unitView.setText(unitString);


            builder.setView(dialogView);
        } else {

            View dialogView = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutIds.weightDialog, null);

            // The clamp stays in kilograms before conversion, so pound values run from 15 × 2.2046
            // = 33.07 to 350 × 2.2046 = 771.61; both fit the 33 to 771 integer range below.
            if(currentValue < 15.0f) {
                currentValue = 15.0f;
            } else if(currentValue > 350.0f) {
                currentValue = 350.0f;
            }

            // Example: 72.46 kg × 22.046 = 1597.45, which rounds to 1597 and splits into 159 and 7
            // for 159.7 lb; 350 kg gives 7716, i.e. 771.6 lb.
            int intWeight = Math.round(currentValue * 2.2046f * 10.0f);
            int decWeight = intWeight - (intWeight/10 * 10);
            int valueInt = intWeight/10;

            pickerInteger = (NumberPicker) dialogView.findViewById(AppResources.ViewIds.weightPickerInteger);
            pickerInteger.setMinValue(33);
            pickerInteger.setMaxValue(771);
            pickerInteger.setValue(valueInt);

            pickerDecimal = (NumberPicker) dialogView.findViewById(AppResources.ViewIds.weightPickerDecimal);
            pickerDecimal.setMinValue(0);
            pickerDecimal.setMaxValue(9);
            pickerDecimal.setValue(decWeight);

            decimalSeparatorView = (TextView) dialogView.findViewById(AppResources.ViewIds.weightDecimalSeparator);

            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
            decimalSeparatorView.setText(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()));
            unitView = (TextView) dialogView.findViewById(AppResources.ViewIds.weightUnit);

            String unitString = getString(AppResources.StringIds.unitPound);

            unitView.setText(unitString);

            builder.setView(dialogView);
        }

        // Cancel has no listener, so it only closes the dialog. OK and the neutral button are
        // given this fragment itself, so they can reach its package-visible pickers, unit flag and
        // listener.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, new WeightOkClickListener(this));
        builder.setNeutralButton(neutralButtonId, new WeightNeutralClickListener(this));

        return builder.create();

    }

    /**
     * Callback contract for the host, assigned in onAttach or through setListener.
     */
    public interface WeightListener {
        public void onWeightSelected(float value);
        public void onWeightChanged(float value);
    }
}
