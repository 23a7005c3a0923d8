/*
 * Row model for one session in the history list. It maps session cursor columns to bindable fields
 * and derives a session type from the type column. A row can also be filled from a live
 * measurement view model through updateFromHrSessionViewModel instead of from a cursor.
 */
package com.dradatro.android.heartrate.viewmodel;

import com.compuware.a.a.a.a.d;
import com.dradatro.android.heartrate.provider.MeasurementTypeMapper;
import com.dradatro.hr.api.HeartRateSession.SessionType;

import gueei.binding.DependentObservable;
import gueei.binding.cursor.IdField;
import gueei.binding.cursor.IntegerField;
import gueei.binding.cursor.LongField;
import gueei.binding.cursor.RowModel;

public class HistoryChildViewModel extends RowModel
{
	public IntegerField			isOnline;
	public IntegerField			feeling;
	public IntegerField			isSharedOnFb;
	public IntegerField			isSharedOnTwitter;
	public IntegerField			isSharedGooglePlus;
	public IntegerField			fieldType;
	public IntegerField			fieldBPM;
	public LongField			fieldTimestamp;
	public IdField				fieldInternalID;

	public final DependentObservable<SessionType> lastSessionType;

	public HistoryChildViewModel()
	{
		initFields();

		// The only dependency is fieldType, so the type is recalculated whenever that field
		// changes and args holds its single value.
		lastSessionType = new DependentObservable<SessionType>(SessionType.class, fieldType)
		{
			public SessionType calculateValue(Object... args)
			{
				if (!d.a(args))
				{
					/**
					 * fall back to custom
					 */
					return SessionType.CUSTOM;
				}

				// args[0] is the fieldType value; MeasurementTypeMapper turns the stored integer
				// into a SessionType.
				Integer nativeType = (Integer) args[0];
				return MeasurementTypeMapper.toSessionType(nativeType);
			}
		};
	}

	/**
	 * The strings are cursor column names and must match the session query. The constructor calls
	 * this before building lastSessionType, which needs fieldType to be non-null.
	 */
	private void initFields()
	{
		/**
		 * Assign fields to cursor columns
		 */
		fieldInternalID = new IdField("_ID");
		fieldType = new IntegerField("type");
		fieldBPM = new IntegerField("bpm");
		fieldTimestamp = new LongField("timestamp");
		feeling  = new IntegerField("feelingId");
		isOnline = new IntegerField("isOnline");
		isSharedOnFb = new IntegerField("isSharedFb");
		isSharedOnTwitter = new IntegerField("isSharedTwitter");
		isSharedGooglePlus = new IntegerField("isSharedGplus");
	}

	@Override
	public long getId(int id)
	{
		return super.getId(id);
	}

	@Override
	public void onInitialize()
	{
		super.onInitialize();
	}

	public void updateFromHrSessionViewModel(HrMeasurementViewModel newSession)
	{
		// Sets the derived type directly from the measurement and leaves fieldType untouched.
		lastSessionType.set(newSession.oLastSessionType.get());
		fieldTimestamp.set(newSession.oLastSessionTimeStamp.get());
		fieldBPM.set(newSession.oLastSessionBpmValue.get());
		// The session id is read as an int and then widened to long for the IdField.
		fieldInternalID.set((long) newSession.internalSessionId.get().intValue());
	}
}
