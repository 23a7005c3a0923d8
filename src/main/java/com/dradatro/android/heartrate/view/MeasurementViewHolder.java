package com.dradatro.android.heartrate.view;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.heartrate.pro.R;

import java.text.DateFormat;
import java.util.Date;

import app.core.MeasurementMapper;
import app.core.MeasurementResult;

/**
 * One measurement row of the history list: heart rate, type, time and its place on the scale.
 */
public class MeasurementViewHolder {
	protected BeatValueView txtHeartRate;
	protected TextView txtType;
	protected TextView txtTime;
	protected MeasurementScaleView scale;

	public MeasurementViewHolder(View view) {
		new MeasurementViewHolder_ViewBinding(this, view);
	}

	/**
	 * Shows the row at the cursor's position. The scale runs from firstValue to lastValue; the
	 * heart rate is clamped into it.
	 */
	public final void bind(Context context, DateFormat timeFormat, Cursor cursor, float firstValue, float lastValue) {
		final int bpm = cursor.getInt(cursor.getColumnIndex("bpm"));
		final MeasurementResult.Type type = MeasurementMapper.toSessionType(cursor.getInt(cursor.getColumnIndex("type")));
		txtHeartRate.setValue(bpm);
		txtType.setText(typeText(type));
		txtTime.setText(timeFormat.format(new Date(cursor.getLong(cursor.getColumnIndex("timestamp")))));
		final float range = lastValue - firstValue;
		scale.setScale(range <= 0 ? 0f : (Math.max(firstValue, Math.min(lastValue, bpm)) - firstValue) / range);
	}

	private static int typeText(MeasurementResult.Type type) {
		switch (type) {
			case AFTER_SPORT:
				return R.string.detail_activity_type_after_sport;
			case BEFORE_SPORT:
				return R.string.detail_activity_type_before_sport;
			case MAX:
				return R.string.detail_activity_type_max;
			case REST:
				return R.string.detail_activity_type_rest;
			default:
				return R.string.detail_activity_type_custom;
		}
	}
}
