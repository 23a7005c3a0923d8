/*
 * Holds the bindable state of one heart-rate measurement: the last reading and its camera details,
 * the measurement type, feeling, note, temperature, location, sharing flags and the labels of the
 * zone scale. updateHeartRateSession fills the reading fields, while the type and feeling
 * commands, and the dialogs opened by changeTemperature and changeNote, change the user-edited
 * fields, but only while addInfoEnabled is true. setActivity must be called before onClick or a
 * CUSTOM-type setScale runs, because both use the stored activity without a null check.
 * updateWeather and updateLocation may be called from any thread and post their writes to the UI
 * thread once an activity is set. iMetric and the temperature dialog read the user's unit setting
 * through the HrViewModel singleton.
 */
package com.dradatro.android.heartrate.viewmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradatro.android.common.ui.layout.NumberPicker;
import com.dradatro.android.heartrate.activities.MeasurementDetailActivity;
import com.dradatro.android.heartrate.binding.TypedObservable;
import com.dradatro.android.heartrate.HeartRateDefaults;
import com.dradatro.android.heartrate.LinkOpener;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.hr.api.HeartRateSession;
import com.dradatro.hr.api.HeartRateSession.SessionType;

import gueei.binding.Command;
import gueei.binding.DependentObservable;
import gueei.binding.Observable;

public class HrMeasurementViewModel
{
	public final Observable<Boolean> noteGone = new TypedObservable<>(Boolean.class, true);
	public final Observable<Boolean> feelingGone = new TypedObservable<>(Boolean.class, true);

	/**
	 * Set by setScale: true shows the three colour-name labels, false shows the numeric zone
	 * bounds in scaleMin and scaleMax.
	 */
	public final TypedObservable<Boolean> customScale = new TypedObservable<>(Boolean.class, true);
	public final TypedObservable<String> scaleMin = new TypedObservable<>(String.class);
	public final TypedObservable<String> scaleMiddle = new TypedObservable<>(String.class);
	public final TypedObservable<String> scaleMax = new TypedObservable<>(String.class);

	public final TypedObservable<Boolean> isDetailScreen = new TypedObservable<>(Boolean.class, false);
	public final Observable<CharSequence> title = new Observable<>(CharSequence.class, null);
	public final Observable<Boolean> addInfoEnabled = new TypedObservable<>(Boolean.class, true);
	/**
	 * -1 until a stored measurement id is set; onClick sends this value as the "measurementId"
	 * extra.
	 */
	public final TypedObservable<Integer> internalSessionId = new TypedObservable<>(Integer.class, -1);

	public final TypedObservable<Long> serverSessionId = new TypedObservable<>(Long.class, 0l);
	public final TypedObservable<Long> serverUpdatedTime = new TypedObservable<>(Long.class, 0l);

	public final TypedObservable<Double> latitude = new TypedObservable<>(Double.class, 0d);
	public final TypedObservable<Double> longitude = new TypedObservable<>(Double.class, 0d);

	public final TypedObservable<Boolean> isOnline = new TypedObservable<>(Boolean.class, false);
	public final TypedObservable<Boolean> isSharedFB = new TypedObservable<>(Boolean.class, false);
	public final TypedObservable<Boolean> isSharedTwitter = new TypedObservable<>(Boolean.class, false);
	public final TypedObservable<Boolean> isSharedGooglePlus = new TypedObservable<>(Boolean.class, false);

	/**
	 * -1 until updateHeartRateSession or update supplies a reading.
	 */
	public final TypedObservable<Integer> oLastSessionBpmValue = new TypedObservable<>(Integer.class, -1);

	/**
	 * Reads drop the milliseconds while the stored value keeps them, so a stored 1234567 reads
	 * back as 1234000; update copies through get, so a copied model stores the truncated value.
	 */
	public final TypedObservable<Long> oLastSessionTimeStamp = new TypedObservable<Long>(Long.class, 0l)
	{
		public Long get()
		{
			Long sessionTimeStamp = super.get();
			if (sessionTimeStamp != null)
			{
				// only get full seconds
				sessionTimeStamp = Long.valueOf(sessionTimeStamp.longValue() / 1000) * 1000;
			}
			return sessionTimeStamp;
		}
	};

	public final TypedObservable<SessionType> oLastSessionType = new TypedObservable<>(SessionType.class, SessionType.REST);
	public final TypedObservable<Boolean> oLastSessionAvailable = new TypedObservable<>(Boolean.class, false);

	/**
	 * -300 marks "no temperature known yet"; changeTemperature replaces it with
	 * HeartRateDefaults.DEFAULT_TEMPERATURE before opening the picker, and getTemerature returns
	 * it unchanged.
	 */
	public final Observable<Float> sessionTemperature = new Observable<>(Float.class, -300f);
	public final Observable<CharSequence> note = new Observable<>(CharSequence.class, "");

	/**
	 * 0 means no feeling is selected; the FeelingsCommand instances below store their own ids 1 to
	 * 5 here.
	 */
	public final Observable<Integer> feeling = new Observable<>(Integer.class, 0);
	public final TypedObservable<Integer> iFrameRate = new TypedObservable<>(Integer.class, -1);
	public final TypedObservable<Long> iMeasurementTime = new TypedObservable<>(Long.class, 0l);
	public final TypedObservable<Boolean> iFrontCameraUsed = new TypedObservable<>(Boolean.class, false);
	public final TypedObservable<Boolean> iCameraFlashLightUsed = new TypedObservable<>(Boolean.class, false);
	public final TypedObservable<Point> iCameraResolution = new TypedObservable<>(Point.class, null);

	/**
	 * One check flag per type button, for CUSTOM, REST, BEFORE_SPORT, AFTER_SPORT and MAX in that
	 * order, kept in step by setSession.
	 */
	public final TypedObservable<Boolean> typeChecked1 = new TypedObservable<>(Boolean.class, true);
	public final TypedObservable<Boolean> typeChecked2 = new TypedObservable<>(Boolean.class, false);
	public final TypedObservable<Boolean> typeChecked3 = new TypedObservable<>(Boolean.class, false);
	public final TypedObservable<Boolean> typeChecked4 = new TypedObservable<>(Boolean.class, false);
	public final TypedObservable<Boolean> typeChecked5 = new TypedObservable<>(Boolean.class, false);

	public final TypedObservable<Boolean> feelChecked1 = new TypedObservable<>(Boolean.class, false);
	public final TypedObservable<Boolean> feelChecked2 = new TypedObservable<>(Boolean.class, false);
	public final TypedObservable<Boolean> feelChecked3 = new TypedObservable<>(Boolean.class, false);
	public final TypedObservable<Boolean> feelChecked4 = new TypedObservable<>(Boolean.class, false);
	public final TypedObservable<Boolean> feelChecked5 = new TypedObservable<>(Boolean.class, false);

	/**
	 * Recomputed whenever the user's unitSystemDistance setting changes; true only when that
	 * setting equals 1, so any other value counts as non-metric.
	 */
	public final DependentObservable<Boolean> iMetric = new DependentObservable<Boolean>(Boolean.class,
			HrViewModel.getInstance().getSettingsViewModel().getUserSettings().unitSystemDistance)
	{
		@Override
		public Boolean calculateValue(Object... args) throws Exception
		{
			return (((Integer) args[0]) == 1 ? true : false);
		};
	};

	/**
	 * Null until setActivity is called; used to start the detail screen, read the scale strings
	 * and post updates to the UI thread.
	 */
	private Activity mActivity;

	public HrMeasurementViewModel()
	{
	}

	/**
	 * A null session only marks the reading as unavailable; the previous bpm, timestamp and camera
	 * values stay in their fields.
	 */
	public void updateHeartRateSession(HeartRateSession session)
	{
		if (session != null)
		{
			oLastSessionBpmValue.set(session.getBpm());
			oLastSessionTimeStamp.set(session.getTimestamp());
			oLastSessionAvailable.set(true);
			iFrameRate.set(session.getFrameRate());
			iCameraFlashLightUsed.set(session.isFlashLightUsed());
			iCameraResolution.set(session.getCameraResolution());
			iFrontCameraUsed.set(session.isFrontCameraUsed());
			iMeasurementTime.set(session.getMeasurementTime());
		}
		else
		{
			oLastSessionAvailable.set(false);
		}
	}

	/**
	 * Opens the detail screen read-only ("allowEdit" is false) for the measurement in
	 * internalSessionId, which stays -1 if it was never set.
	 */
	public final Command onClick = new Command()
	{
		@Override
		public void Invoke(View arg0, Object... arg1)
		{
			Intent intent = new Intent(mActivity, MeasurementDetailActivity.class);
			intent.putExtra("allowEdit", false);
			intent.putExtra("measurementId", internalSessionId.get().intValue());
			mActivity.startActivity(intent);
		}
	};

	/**
	 * The picker is built from the view's context; on OK the dialog writes the chosen value into
	 * sessionTemperature in metric units.
	 */
	public final Command changeTemperature = new Command()
	{
		@Override
		public void Invoke(View arg0, Object... arg1)
		{
			// Create the temperature dialog and show it
			AlertDialog df_Temp = createManualSessionTemperatureDialog(arg0.getContext(),
					(sessionTemperature.get() == -300 ? HeartRateDefaults.DEFAULT_TEMPERATURE : sessionTemperature.get()));
			df_Temp.show();
		}
	};

	public final Command changeNote = new Command()
	{
		@Override
		public void Invoke(View arg0, Object... arg1)
		{
			AlertDialog df_Note = createManualSessionNoteDialog(arg0.getContext());
			df_Note.show();
		}
	};

	/**
	 * The ids do not follow the button order: buttons 1 to 5 store 1, 5, 2, 3 and 4, so a change
	 * to the ids must match whatever reads feeling.
	 */
	public final Command feelingsChanged1 = new FeelingsCommand(1);
	public final Command feelingsChanged2 = new FeelingsCommand(5);
	public final Command feelingsChanged3 = new FeelingsCommand(2);
	public final Command feelingsChanged4 = new FeelingsCommand(3);
	public final Command feelingsChanged5 = new FeelingsCommand(4);

	/**
	 * Toggles one feeling button: with feeling at 2, tapping feelingsChanged3 (id 2) clears its
	 * RadioGroup and resets feeling to 0, while tapping feelingsChanged1 checks that button and
	 * sets feeling to 1. The clicked view must be a RadioButton whose parent is a RadioGroup, or
	 * the casts throw; the click is ignored while addInfoEnabled is false.
	 */
	private class FeelingsCommand extends Command
	{
		private final int mFeelingsId;

		public FeelingsCommand(int feelingsId)
		{
			mFeelingsId = feelingsId;
		}

		@Override
		public void Invoke(final View arg0, Object... arg1)
		{
			if (addInfoEnabled.get())
			{
				if (feeling.get() == mFeelingsId)
				{
					((RadioGroup) ((RadioButton) arg0).getParent()).clearCheck();
					feeling.set(0);
				}
				else
				{
					((RadioGroup) ((RadioButton) arg0).getParent()).check(arg0.getId());
					feeling.set(mFeelingsId);
				}
			}
		}
	}

	public final Command typeChanged1 = new TypeCommand(SessionType.CUSTOM);
	public final Command typeChanged2 = new TypeCommand(SessionType.REST);
	public final Command typeChanged3 = new TypeCommand(SessionType.BEFORE_SPORT);
	public final Command typeChanged4 = new TypeCommand(SessionType.AFTER_SPORT);
	public final Command typeChanged5 = new TypeCommand(SessionType.MAX);

	/**
	 * Stores its fixed type in oLastSessionType and sets the matching check flag through
	 * setSession; ignored while addInfoEnabled is false.
	 */
	private class TypeCommand extends Command
	{
		private final SessionType type;

		public TypeCommand(SessionType type)
		{
			this.type = type;
		}

		@Override
		public void Invoke(final View arg0, Object... arg1)
		{
			if (addInfoEnabled.get())
			{
				oLastSessionType.set(type);
				setSession(type);
			}
		}
	}

	/**
	 * Sets the five check flags so that only the one for sessionType is true; any other value,
	 * including null, leaves all five false. oLastSessionType is not changed here, so callers set
	 * it themselves as TypeCommand does.
	 */
	public void setSession(SessionType sessionType)
	{
		if (sessionType != SessionType.CUSTOM)
		{
			typeChecked1.set(false);
		}
		else
		{
			typeChecked1.set(true);
		}

		if (sessionType != SessionType.REST)
		{
			typeChecked2.set(false);
		}
		else
		{
			typeChecked2.set(true);
		}

		if (sessionType != SessionType.BEFORE_SPORT)
		{
			typeChecked3.set(false);
		}
		else
		{
			typeChecked3.set(true);
		}

		if (sessionType != SessionType.AFTER_SPORT)
		{
			typeChecked4.set(false);
		}
		else
		{
			typeChecked4.set(true);
		}

		if (sessionType != SessionType.MAX)
		{
			typeChecked5.set(false);
		}
		else
		{
			typeChecked5.set(true);
		}
	}

	/**
	 * Returns the raw value, which is -300 while no temperature has been set.
	 */
	public Float getTemerature()
	{
		return sessionTemperature.get();
	}

	public int getInternalSessionId()
	{
		return internalSessionId.get();
	};

	public void setInternalSessionId(int internalSessionId)
	{
		this.internalSessionId.set(internalSessionId);
	};

	public long getServerSessionId()
	{
		return serverSessionId.get();
	};

	public void setServerSessionId(long serverSessionId)
	{
		this.serverSessionId.set(serverSessionId);
	};

	/**
	 * Copies the measurement values and command values of model into this instance through their
	 * getters. serverSessionId, title, addInfoEnabled, the scale labels, the check flags and the
	 * activity are not copied. An exception from any step ends the copy there, leaving the fields
	 * before it copied and the rest unchanged, and is not passed on.
	 */
	public void update(HrMeasurementViewModel model)
	{
		try
		{
			this.internalSessionId.set(model.internalSessionId.get());
			this.serverUpdatedTime.set(model.serverUpdatedTime.get());
			this.isOnline.set(model.isOnline.get());
			this.isSharedFB.set(model.isSharedFB.get());
			this.isSharedTwitter.set(model.isSharedTwitter.get());
			this.isSharedGooglePlus.set(model.isSharedGooglePlus.get());
			this.oLastSessionBpmValue.set(model.oLastSessionBpmValue.get());
			this.oLastSessionTimeStamp.set(model.oLastSessionTimeStamp.get());
			this.oLastSessionType.set(model.oLastSessionType.get());
			this.oLastSessionAvailable.set(model.oLastSessionAvailable.get());
			this.sessionTemperature.set(model.sessionTemperature.get());
			this.note.set(model.note.get());
			this.feeling.set(model.feeling.get());
			this.iFrameRate.set(model.iFrameRate.get());
			this.iMeasurementTime.set(model.iMeasurementTime.get());
			this.iFrontCameraUsed.set(model.iFrontCameraUsed.get());
			this.iCameraFlashLightUsed.set(model.iCameraFlashLightUsed.get());
			this.iCameraResolution.set(model.iCameraResolution.get());
			this.changeTemperature.set(model.changeTemperature.get());
			this.changeNote.set(model.changeNote.get());
			this.feelingsChanged1.set(model.feelingsChanged1.get());
			this.feelingsChanged2.set(model.feelingsChanged2.get());
			this.feelingsChanged3.set(model.feelingsChanged3.get());
			this.feelingsChanged4.set(model.feelingsChanged4.get());
			this.feelingsChanged5.set(model.feelingsChanged5.get());
			this.typeChanged1.set(model.typeChanged1.get());
			this.typeChanged2.set(model.typeChanged2.get());
			this.typeChanged3.set(model.typeChanged3.get());
			this.typeChanged4.set(model.typeChanged4.get());
			this.typeChanged5.set(model.typeChanged5.get());
			this.latitude.set(model.latitude.get());
			this.longitude.set(model.longitude.get());
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * With an activity set, the value is written later on the UI thread, so a read straight after
	 * this call may still see the old temperature; without one it is written at once on the
	 * calling thread.
	 */
	public void updateWeather(final Float temerature)
	{
		if (mActivity != null)
		{
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					sessionTemperature.set(temerature);
				}
			});
		}
		else
			sessionTemperature.set(temerature);
	}

	/**
	 * Follows the same thread rule as updateWeather; on the UI-thread path latitude and longitude
	 * are written together in one posted task.
	 */
	public void updateLocation(final double _lat, final double _long)
	{
		if (mActivity != null)
		{
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					latitude.set(_lat);
					longitude.set(_long);
				}
			});
		}
		else
		{
			latitude.set(_lat);
			longitude.set(_long);
		}
	}

	/**
	 * The stored temperature is metric. For non-metric users the current value goes through
	 * LinkOpener.celsiusToFahrenheit and the picker spans -76 to 140, the Fahrenheit counterparts
	 * of the metric range -60 to 60; on OK the picked whole number goes back through
	 * fahrenheitToCelsius. The start value is rounded to a whole number, so 21.6 opens the picker
	 * at 22.
	 */
	private AlertDialog createManualSessionTemperatureDialog(final Context context, float currentTemperature)
	{
		final NumberPicker tempPicker = new NumberPicker(context);
		tempPicker.setGravity(Gravity.CENTER);
		tempPicker.setBackgroundColor(context.getResources().getColor(R.color.white));
		tempPicker.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		if (!HrViewModel.getInstance().getSettingsViewModel().getUserSettings().isMetric())
		{
			tempPicker.setRangeAndCurrent(-76, 140, Math.round(LinkOpener.celsiusToFahrenheit(currentTemperature)));
		}
		else
		{
			tempPicker.setRangeAndCurrent(-60, 60, Math.round(currentTemperature));
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				tempPicker.validateInput();
				// The unit setting is read again at OK time, so the conversion uses the setting in
				// force when the dialog is confirmed.
				if (!HrViewModel.getInstance().getSettingsViewModel().getUserSettings().isMetric())
				{
					sessionTemperature.set(LinkOpener.fahrenheitToCelsius(tempPicker.getCurrent()));
				}
				else
				{
					sessionTemperature.set(Float.valueOf(tempPicker.getCurrent()));
				}
			};
		});

		final AlertDialog dialog = builder.create();
		dialog.setView(tempPicker, 0, 0, 0, 0);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = li.inflate(R.layout.popupheader, null, false);
		((TextView) header.findViewById(R.id.popup_txt_title)).setText(R.string.temperature);
		dialog.setCustomTitle(header);

		return dialog;
	}

	/**
	 * The field starts with the current note; only OK writes the edited text back, and cancel
	 * discards it.
	 */
	private AlertDialog createManualSessionNoteDialog(final Context context)
	{
		final EditText note = new EditText(context);
		note.setText(this.note.get());

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				HrMeasurementViewModel.this.note.set(note.getText().toString());
			};
		});

		final AlertDialog dialog = builder.create();
		// Asks for the soft keyboard to stay visible once the field has focus, so the user can
		// type straight away.
		note.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});

		dialog.setView(note, 0, 0, 0, 0);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = li.inflate(R.layout.popupheader, null, false);
		((TextView) header.findViewById(R.id.popup_txt_title)).setText(R.string.note);
		dialog.setCustomTitle(header);

		return dialog;
	}

	public Activity getActivity()
	{
		return mActivity;
	}

	public void setActivity(Activity mActivity)
	{
		this.mActivity = mActivity;
	}

	/**
	 * For a CUSTOM session the labels are the colour-name strings and zones is not read, but
	 * mActivity must be set. Otherwise zones must hold at least four entries: {60, 80, 100, 120}
	 * gives scaleMin "60", scaleMax "120" and an empty middle label.
	 */
	public void setScale(int[] zones)
	{
		if (oLastSessionType.get() == SessionType.CUSTOM)
		{
			scaleMin.set(mActivity.getString(R.string.detail_activity_scale_green));
			scaleMax.set(mActivity.getString(R.string.detail_activity_scale_red));
			scaleMiddle.set(mActivity.getString(R.string.detail_activity_scale_yellow));
			customScale.set(true);
		}
		else
		{
			customScale.set(false);
			scaleMin.set(String.valueOf(zones[0]));
			scaleMax.set(String.valueOf(zones[3]));
			scaleMiddle.set("");
		}
	}
}
