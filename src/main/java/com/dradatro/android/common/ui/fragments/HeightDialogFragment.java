/*
 * Asks for a body height in a dialog, either in centimeters or in feet and inches, and reports the
 * result in meters to a HeightListener. newInstance stores the start height in meters and the unit
 * flag as arguments, onCreate reads them back, and onCreateDialog builds the matching pickers. OK
 * converts the picker values through getSelectedHeight, while the neutral button only asks the
 * listener to switch units and leaves reopening the dialog to it. The listener comes from the host
 * activity or parent fragment in onAttach, or from setListener.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dradatro.android.common.AppResources.LayoutIds;
import com.dradatro.android.common.AppResources.StringIds;
import com.dradatro.android.common.AppResources.ViewIds;

import net.simonvt.numberpicker.NumberPicker;

public class HeightDialogFragment extends DialogFragment
{
	/**
	 * onHeightChanged receives meters; onUnitSystemChanged carries no value, so the receiver has
	 * to reopen the dialog itself to show the other unit.
	 */
	public interface HeightListener
	{
		void onHeightChanged(float height);

		void onUnitSystemChanged();
	}
	/**
	 * Start height in meters, read from the arguments.
	 */
	private float currentValue;
	boolean isMetric;
	HeightListener listener;

	NumberPicker metricPicker;

	NumberPicker feetPicker;
	NumberPicker inchesPicker;

	public static HeightDialogFragment newInstance(float currentValue, boolean isMetric)
	{
		HeightDialogFragment dialog = new HeightDialogFragment();
		Bundle arguments = new Bundle();
		arguments.putFloat("currentValue", currentValue);
		arguments.putBoolean("isMetric", isMetric);
		dialog.setArguments(arguments);
		return dialog;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// The activity takes precedence over the parent fragment; if neither implements the
		// interface, any listener set earlier stays, and with none the buttons only close the
		// dialog.
		if (activity instanceof HeightListener)
		{
			listener = (HeightListener) activity;
		}
		else if (getParentFragment() != null && getParentFragment() instanceof HeightListener)
		{
			listener = (HeightListener) getParentFragment();
		}
	}

	public final void setListener(HeightListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Requires creation through newInstance, since without arguments getArguments returns
		// null.
		currentValue = getArguments().getFloat("currentValue");
		isMetric = getArguments().getBoolean("isMetric");
	}

	/**
	 * returns the selected height in meters
	 */
	private float getSelectedHeight()
	{
		// Metric: centimeters divided by 100, e.g. 175 gives 1.75. Imperial: total inches times
		// 2.54 divided by 100, e.g. 5 ft 8 in gives 68 * 2.54 = 172.72 cm, or 1.7272 m.
		return isMetric ? metricPicker.getValue() / 100f
				: (float) ((feetPicker.getValue() * 12.0 + inchesPicker.getValue()) * 2.54 / 100.0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		int switchTextResId;
		if (isMetric)
		{
			switchTextResId = StringIds.heightSwitchToImperial;
		}
		else
		{
			switchTextResId = StringIds.heightSwitchToMetric;
		}

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setInverseBackgroundForced(true);
		dialogBuilder.setTitle(StringIds.heightDialogTitle);

		if (isMetric)
		{
			View dialogView = LayoutInflater.from(getActivity()).inflate(LayoutIds.dialogHeightMetric, null);

			metricPicker = (NumberPicker) dialogView.findViewById(ViewIds.heightMetricPicker);
			// Metric range is 120 to 220 cm; the start value is the stored meters times 100,
			// truncated, e.g. 1.75 gives 175.
			metricPicker.setMinValue(120);
			metricPicker.setMaxValue(220);
			metricPicker.setValue((int) (currentValue * 100f));

			dialogBuilder.setView(dialogView);
		}
		else
		{
			View dialogView = LayoutInflater.from(getActivity()).inflate(LayoutIds.dialogHeightImperial, null);

			// The start height is clamped to these bounds, 122 and 218 cm after rounding.
			final int MINIMUM_HEIGHT = Math.round(121.92f);

			final int MAXIMUM_HEIGHT = Math.round(218.44f);

			float currentCm = currentValue * 100f;
			if (currentCm < MINIMUM_HEIGHT)
			{
				currentCm = MINIMUM_HEIGHT;
			}
			else if (currentCm > MAXIMUM_HEIGHT)
			{
				currentCm = MAXIMUM_HEIGHT;
			}

			// Splits the clamped start into feet and inches: 175 cm is 68.9 in, giving 5 ft and
			// floor(8.9) = 8 in. The int cast applies to currentInches before the division, so
			// both parts truncate.
			final float currentInches = currentCm * 0.3937008f;
			final int currentFeet = (int) currentInches / 12;

			// 122 cm is 48.03 in and 218 cm is 85.83 in, so the feet picker runs from 4 to 7 after
			// rounding.
			final int MINIMUM_FEET = Math.round(MINIMUM_HEIGHT * 0.3937008f / 12.0f);
			final int MAXIMUM_FEET = Math.round(MAXIMUM_HEIGHT * 0.3937008f / 12.0f);

			feetPicker = (NumberPicker) dialogView.findViewById(ViewIds.heightFeetPicker);
			feetPicker.setMinValue(MINIMUM_FEET);
			feetPicker.setMaxValue(MAXIMUM_FEET);
			feetPicker.setValue(currentFeet);

			// inches range is 0-11

			inchesPicker = (NumberPicker) dialogView.findViewById(ViewIds.heightInchesPicker);
			inchesPicker.setMinValue(0);
			inchesPicker.setMaxValue(11);
			inchesPicker.setValue((int) Math.floor(currentInches % 12.0f));

			dialogBuilder.setView(dialogView);
		}

		// Cancel has no listener, so it closes the dialog without a callback.
		dialogBuilder.setNegativeButton(android.R.string.cancel, null);
		dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (listener != null)
				{
					listener.onHeightChanged(getSelectedHeight());
				}
			}
		});
		dialogBuilder.setNeutralButton(switchTextResId, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (listener != null)
				{
					listener.onUnitSystemChanged();
				}
			}
		});
		return dialogBuilder.create();
	}
}
