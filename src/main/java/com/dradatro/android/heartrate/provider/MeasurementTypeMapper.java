package com.dradatro.android.heartrate.provider;

import android.database.Cursor;

import com.dradatro.android.heartrate.viewmodel.HrMeasurementViewModel;
import com.dradatro.hr.api.HeartRateSession.SessionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps between the type ids of the measurements table and SessionType: ids 1 to 5 are CUSTOM,
 * REST, BEFORE_SPORT, AFTER_SPORT and MAX (as app.core.MeasurementMapper stores them).
 */
public final class MeasurementTypeMapper
{
	private MeasurementTypeMapper()
	{
	}

	/**
	 * Ids outside 1..5 give CUSTOM.
	 */
	public static SessionType toSessionType(int typeId)
	{
		SessionType[] types = SessionType.values();
		return typeId >= 1 && typeId <= types.length ? types[typeId - 1] : SessionType.CUSTOM;
	}

	public static int toTypeId(SessionType type)
	{
		return type.ordinal() + 1;
	}

	public static int getTypeId(SessionType type)
	{
		return toTypeId(type);
	}

	/**
	 * Reads every row of a measurements cursor (bpm, timestamp, type) into a measurement model
	 * and closes the cursor. A null cursor gives null.
	 */
	public static HrMeasurementViewModel[] toMeasurements(Cursor cursor)
	{
		if (cursor == null)
			return null;
		List<HrMeasurementViewModel> list = new ArrayList<HrMeasurementViewModel>();
		try
		{
			while (cursor.moveToNext())
			{
				HrMeasurementViewModel m = new HrMeasurementViewModel();
				m.internalSessionId.set(cursor.getInt(cursor.getColumnIndex("_id")));
				m.oLastSessionBpmValue.set(cursor.getInt(cursor.getColumnIndex("bpm")));
				m.oLastSessionTimeStamp.set(cursor.getLong(cursor.getColumnIndex("timestamp")));
				m.oLastSessionType.set(toSessionType(cursor.getInt(cursor.getColumnIndex("type"))));
				m.oLastSessionAvailable.set(true);
				list.add(m);
			}
		}
		finally
		{
			cursor.close();
		}
		return list.toArray(new HrMeasurementViewModel[list.size()]);
	}
}
