package com.dradatro.android.common.util.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A preference for a time of day, chosen in a dialog with a time picker. The value is stored as
 * a long: the milliseconds of a Calendar set to that hour and minute.
 */
public class TimePreference extends DialogPreference {

	private TimePicker picker;
	private final Calendar time = Calendar.getInstance();

	public TimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
	}

	/**
	 * The format of the summary: the device's short time format.
	 */
	public static DateFormat summaryFormatter(Context context) {
		return android.text.format.DateFormat.getTimeFormat(context);
	}

	/**
	 * The time the dialog opens at, e.g. the setting's default while nothing is stored.
	 */
	public void setTime(Calendar time) {
		this.time.setTimeInMillis(time.getTimeInMillis());
	}

	@Override
	protected View onCreateDialogView() {
		picker = new TimePicker(getContext());
		picker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));
		return picker;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		picker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		picker.setCurrentMinute(time.get(Calendar.MINUTE));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (!positiveResult) {
			return;
		}
		final Calendar chosen = Calendar.getInstance();
		chosen.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
		chosen.set(Calendar.MINUTE, picker.getCurrentMinute());
		chosen.set(Calendar.SECOND, 0);
		chosen.set(Calendar.MILLISECOND, 0);
		if (callChangeListener(chosen)) {
			time.setTimeInMillis(chosen.getTimeInMillis());
			persistLong(time.getTimeInMillis());
			setSummary(summaryFormatter(getContext()).format(time.getTime()));
		}
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			time.setTimeInMillis(getPersistedLong(time.getTimeInMillis()));
		}
	}
}
