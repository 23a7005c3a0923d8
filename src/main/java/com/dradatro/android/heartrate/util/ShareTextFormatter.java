package com.dradatro.android.heartrate.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.dradatro.android.heartrate.viewmodel.HrMeasurementViewModel;

import java.util.Date;

/**
 * Writes the text of a shared measurement.
 */
public final class ShareTextFormatter
{
	private ShareTextFormatter()
	{
	}

	/**
	 * The intro text followed by the measurement ("72 bpm, 16.12.2026 10:15") and the range of the
	 * user's measurements ("60 - 95 bpm").
	 */
	public static String formatSessionText(Context context, String intro, HrMeasurementViewModel session, int rangeLow, int rangeHigh)
	{
		Date date = new Date(session.oLastSessionTimeStamp.get());
		return intro + "\n\n" + session.oLastSessionBpmValue.get() + " bpm, "
				+ DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date)
				+ "\n" + rangeLow + " - " + rangeHigh + " bpm";
	}
}
