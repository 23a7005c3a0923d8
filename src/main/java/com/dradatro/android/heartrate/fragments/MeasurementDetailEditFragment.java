/*
 * Edit screen for a finished measurement, where the user picks a session type and a feeling from
 * checked text views and types a note. The last session's bpm is shown on the scale of the chosen
 * type. The host activity is cast to MeasurementDetailHost, which supplies the measurement model
 * and takes this fragment as its detail callback. onCreate restores note, feeling and type from
 * the bundle; onCreateView binds the views and replays the saved choices through the click
 * listeners; onActivityCreated reads the model and places the marker once layout is done.
 * saveToViewModel copies the choices back to the host's model.
 */
package com.dradatro.android.heartrate.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.MeasurementTypeMapper;
import com.dradatro.android.heartrate.viewmodel.HrAppSettings;
import com.dradatro.android.heartrate.viewmodel.HrMeasurementViewModel;
import com.dradatro.android.heartrate.viewmodel.HrViewModel;
import com.dradatro.hr.api.HeartRateSession.SessionType;

public class MeasurementDetailEditFragment extends MeasurementDetailFragment implements MeasurementDetailCallback
{

	/**
	 * The selected session type, CUSTOM until the user or a saved state picks another.
	 */
	SessionType measurementType = SessionType.CUSTOM;
	/**
	 * Feeling code of the selected view, matching the tags set in onCreateView; 0 means none
	 * selected.
	 */
	int feeling = 0;
	CheckedTextView typeAnytime, typeResting, typeBeforeSport, typeAfterSport, typeMax;
	CheckedTextView feelingAwesome, feelingGood, feelingSoso, feelingSluggish, feelingInjured;
	private TextView noteView;
	ScrollView scrollView;
	private String note;
	private View.OnClickListener typeClickListener = new TypeClickListener(this);

	private View.OnClickListener feelingClickListener = new FeelingClickListener(this);
	/**
	 * The bpm of the last session, read from the host's model and placed on the scale.
	 */
	int lastSessionBpm;

	public static MeasurementDetailEditFragment newInstance()
	{
		return new MeasurementDetailEditFragment();
	}

	@Override
	public void onCreate(Bundle savedState)
	{
		super.onCreate(savedState);
		if (savedState != null)
		{
			note = savedState.getString("note");
			int feeling = savedState.getInt("feeling");
			this.feeling = feeling == 0 ? 0 : feeling;
			// getInt returns 0 for a missing key, and a stored 0 is read back as CUSTOM instead of
			// being passed to the mapper.
			int type = savedState.getInt("type");
			measurementType = type == 0 ? SessionType.CUSTOM : MeasurementTypeMapper.toSessionType(type);
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		MeasurementDetailHost host = (MeasurementDetailHost)getActivity();
		HrMeasurementViewModel mvm = host.getMeasurementViewModel();
		
		// Without a measurement model the scale, marker, callback and cling setup are all skipped.
		if (mvm != null)
		{
			lastSessionBpm = mvm.oLastSessionBpmValue.get();
			int[] scaleRange = getScaleRange(measurementType);
			updateScale(scaleRange);
			beatValueView.setValue(lastSessionBpm);
			float computeFraction = computeFraction(lastSessionBpm, scaleRange);
			// The marker's offset depends on view widths that are only known after layout, so the
			// fraction is applied from a global layout listener.
			bpmIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new MarkerLayoutListener(this, computeFraction));
			host.setMeasurementDetailCallback(this);

			final HrAppSettings appSettings = HrViewModel.getInstance().getSettingsViewModel().getAppSettings();
			// The additional-info cling is prepared only while that setting is false; its listener
			// waits for the resting-type view to be laid out.
			if (!appSettings.clingAdditionalInfos.get())
			{
				Activity activity = getActivity();
				if (activity != null)
				{
					((MeasurementDetailHost)activity).prepareCling();
				}

				typeResting.getViewTreeObserver().addOnGlobalLayoutListener(new ClingListener(this, appSettings));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent, so the root gets explicit match-parent layout params.
		View root = inflater.inflate(R.layout.fragment_measurement_detail_edit, null);
		root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		bindViews(root);
		noteView = (EditText)root.findViewById(R.id.measurement_note);
		typeAnytime = (CheckedTextView)root.findViewById(R.id.measurement_type_anytime);
		// Each view's tag carries the session type or feeling code it stands for; the feeling
		// codes are not in screen order (good is 5).
		typeAnytime.setTag(SessionType.CUSTOM);
		typeResting = (CheckedTextView)root.findViewById(R.id.measurement_type_resting);
		typeResting.setTag(SessionType.REST);
		typeBeforeSport = (CheckedTextView)root.findViewById(R.id.measurement_type_before_sport);
		typeBeforeSport.setTag(SessionType.BEFORE_SPORT);
		typeAfterSport = (CheckedTextView)root.findViewById(R.id.measurement_type_after_sport);
		typeAfterSport.setTag(SessionType.AFTER_SPORT);
		typeMax = (CheckedTextView)root.findViewById(R.id.measurement_type_max);
		typeMax.setTag(SessionType.MAX);
		feelingAwesome = (CheckedTextView)root.findViewById(R.id.measurement_feeling_awesome);
		feelingAwesome.setTag(1);
		feelingGood = (CheckedTextView)root.findViewById(R.id.measurement_feeling_good);
		feelingGood.setTag(5);
		feelingSoso = (CheckedTextView)root.findViewById(R.id.measurement_feeling_soso);
		feelingSoso.setTag(2);
		feelingSluggish = (CheckedTextView)root.findViewById(R.id.measurement_feeling_sluggish);
		feelingSluggish.setTag(3);
		feelingInjured = (CheckedTextView)root.findViewById(R.id.measurement_feeling_injured);
		feelingInjured.setTag(4);

		typeAnytime.setOnClickListener(typeClickListener);
		typeResting.setOnClickListener(typeClickListener);
		typeBeforeSport.setOnClickListener(typeClickListener);
		typeAfterSport.setOnClickListener(typeClickListener);
		typeMax.setOnClickListener(typeClickListener);
		feelingAwesome.setOnClickListener(feelingClickListener);
		feelingGood.setOnClickListener(feelingClickListener);
		feelingSoso.setOnClickListener(feelingClickListener);
		feelingSluggish.setOnClickListener(feelingClickListener);
		feelingInjured.setOnClickListener(feelingClickListener);

		if (note != null)
		{
			noteView.setText(note);
		}

		// Passes the saved choice's view to the same listener a tap would reach, so a restored
		// type is selected just as a tapped one.
		switch (measurementType)
		{
			case CUSTOM:
				typeClickListener.onClick(typeAnytime);
				break;
			case REST:
				typeClickListener.onClick(typeResting);
				break;
			case BEFORE_SPORT:
				typeClickListener.onClick(typeBeforeSport);
				break;
			case AFTER_SPORT:
				typeClickListener.onClick(typeAfterSport);
				break;
			case MAX:
				typeClickListener.onClick(typeMax);
				break;
		}

		// Feeling 0 matches no case, so no feeling is selected.
		switch (feeling)
		{
			case 1:
				feelingClickListener.onClick(feelingAwesome);
				break;
			case 5:
				feelingClickListener.onClick(feelingGood);
				break;
			case 2:
				feelingClickListener.onClick(feelingSoso);
				break;
			case 3:
				feelingClickListener.onClick(feelingSluggish);
				break;
			case 4:
				feelingClickListener.onClick(feelingInjured);
				break;
		}

		scrollView = (ScrollView)root.findViewById(R.id.fragment_measurement_scrollview);

		return root;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// ResumeRunnable runs 100 ms after resume on a Handler bound to the calling thread's
		// looper.
		new Handler().postDelayed(new ResumeRunnable(this),100);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the note field, which holds the last value taken in saveToViewModel or restored in
		// onCreate, not the live text of the note view.
		outState.putString("note", note);
		outState.putInt("feeling", feeling);
		// The type is stored as a mapper id and read back with toSessionType in onCreate.
		outState.putInt("type", MeasurementTypeMapper.toTypeId(measurementType));
	}

	@Override
	public final void saveToViewModel()
	{
		// The note is read from the view first, so the field is updated even when the model cannot
		// be reached.
		this.note = noteView.getText().toString();
		Activity activity = getActivity();
		// The model is only written while the activity is alive and is a MeasurementDetailHost.
		if (activity != null && !activity.isFinishing() && activity instanceof MeasurementDetailHost)
		{
			HrMeasurementViewModel mvm = ((MeasurementDetailHost)activity).getMeasurementViewModel();
			mvm.note.set(note);
			mvm.oLastSessionType.set(measurementType);
			mvm.feeling.set(feeling);
		}
	}

}
