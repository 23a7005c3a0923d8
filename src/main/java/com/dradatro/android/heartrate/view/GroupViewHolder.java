/*
 * Fills one month-group header row from the cursor's current row. It sets an expand or collapse
 * icon, shows the month formatted through the given date format, and shows the average beats per
 * minute.
 */
package com.dradatro.android.heartrate.view;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dradatro.android.heartrate.pro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GroupViewHolder {
	@InjectView(R.id.list_item_measurement_group_indicator)
	protected ImageView imgIndicator;

	@InjectView(R.id.list_item_measurement_group_name)
	protected TextView txtName;

	@InjectView(R.id.list_item_measurement_group_avg)
	protected TextView txtAvg;


	public GroupViewHolder(View view) {
		ButterKnife.inject(this, view);
	}


	/**
	 * The caller's Calendar is changed in place; only year and month are set, so its other fields
	 * keep their earlier values.
	 */
	public final void bind(Context context, SimpleDateFormat simpleDateFormat, Calendar calendar, boolean isExpanded, Cursor cursor) {
		int monthFromCursor = cursor.getInt(cursor.getColumnIndex("month"));
		int yearFromCursor = cursor.getInt(cursor.getColumnIndex("year"));
		int sumBPM = cursor.getInt(cursor.getColumnIndex("sumBPM"));
		int sessionCount = cursor.getInt(cursor.getColumnIndex("sessionCount"));

		calendar.set(Calendar.YEAR, yearFromCursor);
		// Cursor months are taken as 1-based, while Calendar.MONTH counts from 0.
		calendar.set(Calendar.MONTH, monthFromCursor - 1);
		// e.g. sumBPM 356 over 5 sessions gives 71.2, rounded to 71.
		int bpmAvg = Math.round((float) sumBPM / (float) sessionCount);

		imgIndicator.setImageResource(isExpanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
		txtName.setText(simpleDateFormat.format(calendar.getTime()));
		txtAvg.setText(context.getString(R.string.avg) + ": " + String.valueOf(bpmAvg));
	}
}
