/*
 * Edit screen for one heart rate measurement: the user picks a measurement type and a feeling from
 * two groups of check views and edits a note, while a scale shows where the measurement's bpm
 * falls for the chosen type. State comes from the host's Measurement in onCreate, or from the
 * saved Bundle, goes into the views in onCreateView, and goes back into the Measurement's
 * observable fields in onDetailAction. onActivityCreated reads bpm, draws the scale and registers
 * the fragment with the host. Each type change redraws the scale and animates the indicator. The
 * host activity must implement MeasurementDetailViewFragment.MeasurementHost.
 */
package app.core;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradatro.android.heartrate.fragments.MeasurementDetailViewFragment;
import com.dradatro.android.heartrate.pro.R;

public final class MeasurementDetailEditFragment extends MeasurementViewBase
        implements MeasurementDetailViewFragment.DetailCallback
{

    /**
     * Updated from the note field only in onDetailAction; otherwise it holds the value read in
     * onCreate.
     */
    private String note;
    private CheckedTextView anytimeTypeView;
    private CheckedTextView restingTypeView;
    private CheckedTextView awesomeFeelingView;
    private CheckedTextView goodFeelingView;
    private CheckedTextView sosoFeelingView;
    private CheckedTextView sluggishFeelingView;
    private CheckedTextView injuredFeelingView;

    /**
     * These defaults hold on first creation when the host has no measurement: type CUSTOM, and
     * feeling 0, meaning no feeling selected.
     */
    private MeasurementResult.Type measurementType = MeasurementResult.Type.CUSTOM;
    /**
     * Feeling codes follow the view tags set in onCreateView: 1 awesome, 2 soso, 3 sluggish, 4
     * injured, 5 good.
     */
    private int feeling = 0;
    private View saveButton;
    private CheckedTextView afterSportTypeView;
    private CheckedTextView beforeSportTypeView;
    private CheckedTextView maxTypeView;
    /**
     * Set in onActivityCreated from the host measurement; it stays 0 until then, and stays 0 if
     * the host has no measurement.
     */
    private int bpm;
    private TextView noteField;
    private ScrollView scrollView;

    /**
     * Takes no arguments, because the data is read from the host activity.
     */
    public static MeasurementDetailEditFragment newInstance()
    {
        MeasurementDetailEditFragment fragment = new MeasurementDetailEditFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no saved state, the edit starts from the host's measurement; without one the field
        // defaults stand.
        if (savedInstanceState == null)
        {
            // The cast is unchecked, so a host that is not a MeasurementHost throws
            // ClassCastException here.
            final Measurement measurement = ((MeasurementDetailViewFragment.MeasurementHost)getActivity()).getMeasurement();
            if (measurement != null)
            {
                note = measurement.note.get();
                feeling = measurement.feeling.get();
                measurementType = measurement.type.get();
            }
            // Returning here skips the Bundle restore below, which runs only when the fragment is
            // recreated with saved state.
            return;
        }

        note = savedInstanceState.getString("note");
        feeling = savedInstanceState.getInt("feeling");
        if (feeling == 0)
        {
            feeling = 0;
        }
        // The type is saved as a session id through MeasurementMapper. An id of 0 is read as
        // CUSTOM, and 0 is also what getInt returns when the key is missing.
        int measurementTypeId = savedInstanceState.getInt("type");
        if (measurementTypeId == 0)
        {
            measurementType = MeasurementResult.Type.CUSTOM;
        }
        else
        {
            measurementType = MeasurementMapper.toSessionType(measurementTypeId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_measurement_detail_edit, container, false);

        // This must run first, so that the base class's scale and indicator fields exist before
        // the type replay below calls updateScale and animateIndicator.
        findViews(view);

        noteField = (EditText)view.findViewById(R.id.measurement_note);

        anytimeTypeView = (CheckedTextView)view
                .findViewById(R.id.measurement_type_anytime);
        // Each type view's tag is its MeasurementResult.Type, and each feeling view's tag is its
        // numeric code. The listeners read the selection back from these tags, so the tags and the
        // switch cases below must agree.
        anytimeTypeView.setTag(MeasurementResult.Type.CUSTOM);
        restingTypeView = (CheckedTextView)view.findViewById(R.id.measurement_type_resting);
        restingTypeView.setTag(MeasurementResult.Type.REST);
        beforeSportTypeView = (CheckedTextView)view.findViewById(R.id
                .measurement_type_before_sport);
        beforeSportTypeView.setTag(MeasurementResult.Type.BEFORE_SPORT);
        afterSportTypeView = (CheckedTextView)view.findViewById(R.id.measurement_type_after_sport);
        afterSportTypeView.setTag(MeasurementResult.Type.AFTER_SPORT);
        maxTypeView = (CheckedTextView)view.findViewById(R.id.measurement_type_max);
        maxTypeView.setTag(MeasurementResult.Type.MAX);

        awesomeFeelingView = (CheckedTextView)view.findViewById(R.id.measurement_feeling_awesome);
        // The codes do not follow the lookup order: good is 5 while soso is 2.
        awesomeFeelingView.setTag(1);
        goodFeelingView = (CheckedTextView)view.findViewById(R.id.measurement_feeling_good);
        goodFeelingView.setTag(5);
        sosoFeelingView = (CheckedTextView)view.findViewById(R.id.measurement_feeling_soso);
        sosoFeelingView.setTag(2);
        sluggishFeelingView = (CheckedTextView)view.findViewById(R.id.measurement_feeling_sluggish);
        sluggishFeelingView.setTag(3);
        injuredFeelingView = (CheckedTextView)view.findViewById(R.id.measurement_feeling_injured);
        injuredFeelingView.setTag(4);

        anytimeTypeView.setOnClickListener(typeClickListener);
        restingTypeView.setOnClickListener(typeClickListener);
        beforeSportTypeView.setOnClickListener(typeClickListener);
        afterSportTypeView.setOnClickListener(typeClickListener);
        maxTypeView.setOnClickListener(typeClickListener);

        awesomeFeelingView.setOnClickListener(feelingClickListener);
        goodFeelingView.setOnClickListener(feelingClickListener);
        sosoFeelingView.setOnClickListener(feelingClickListener);
        sluggishFeelingView.setOnClickListener(feelingClickListener);
        injuredFeelingView.setOnClickListener(feelingClickListener);


        if (note != null)
        {
            noteField.setText(note);
        }

        // Replaying a click on the stored type restores the checked state and label through the
        // same listener. It also redraws the scale, although bpm is still 0 here because it is
        // read only in onActivityCreated.
        switch (measurementType)
        {
            case CUSTOM:
                typeClickListener.onClick(anytimeTypeView);
                break;
            case REST:
                typeClickListener.onClick(restingTypeView);
                break;
            case BEFORE_SPORT:
                typeClickListener.onClick(beforeSportTypeView);
                break;
            case AFTER_SPORT:
                typeClickListener.onClick(afterSportTypeView);
                break;
            case MAX:
                typeClickListener.onClick(maxTypeView);
                break;
            default:
                break;
        }

        // A feeling of 0 matches no case, so no feeling view is checked and feeling stays 0.
        switch (feeling)
        {
            case 1:
                feelingClickListener.onClick(awesomeFeelingView);
                break;
            case 2:
                feelingClickListener.onClick(sosoFeelingView);
                break;
            case 3:
                feelingClickListener.onClick(sluggishFeelingView);
                break;
            case 4:
                feelingClickListener.onClick(injuredFeelingView);
                break;
            case 5:
                feelingClickListener.onClick(goodFeelingView);
                break;
        }

        scrollView = (ScrollView)view.findViewById(R.id.fragment_measurement_scrollview);

        saveButton = view.findViewById(R.id.fragment_measurement_detail_edit_save);
        // Save clicks are routed through a DebouncedClickListener created with this fragment.
        saveButton.setOnClickListener(DebouncedClickListener.create(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        MeasurementDetailViewFragment.MeasurementHost dvc =
                (MeasurementDetailViewFragment.MeasurementHost)getActivity();

        final Measurement measurement = dvc.getMeasurement();
        // no data available
        if (measurement == null)
        {
            // Returning early also skips setHostSession, so the host is never handed this
            // fragment.
            return;
        }
        bpm = measurement.bpm.get();

        // Ranges are fetched for the currently selected type, as restored in onCreate, so the
        // scale matches the checked view.
        int[] ranges = MeasurementRepository.getInstance(getActivity()).getScaleRanges(measurementType);
        updateScale(ranges);

        bpmView.setValue(bpm);

        final int bpmValue = bpm;

        // This is the same clamp-and-normalize step as computeScaleFraction. For example, with
        // ranges 40 to 120, a bpm of 150 clamps to 120 and gives 1.0.
        final float fraction = (float)(Math.max(ranges[0], Math.min(ranges[3], bpmValue)) - ranges[0]) /
                (ranges[3] - ranges[0]);

        // Positioning waits for the first layout pass, because before it the scale and indicator
        // widths are 0 and the offset would be 0. The listener removes itself, so it runs only
        // once.
        bpmIndicator.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older
                        // versions use the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            bpmIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        else
                        {
                            bpmIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        setIndicatorPosition(fraction);
                    }
                });

        // Registers this fragment with the host as the last step, after the scale and indicator
        // are set up.
        dvc.setHostSession(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the held note (not the live field text), the feeling code, and the type as a
        // session id, using the same keys onCreate reads.
        outState.putString("note", note);
        outState.putInt("feeling", feeling);
        outState.putInt("type", MeasurementMapper.toSessionId(measurementType));
    }

    @Override
    public void onDetailAction()
    {
        // The note field is read first, so its text is captured even when the checks below return
        // without writing.
        note = noteField.getText().toString();
        // Save measurement
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()
                || !(activity instanceof MeasurementDetailViewFragment.MeasurementHost))
        {
            return;
        }

        MeasurementDetailViewFragment.MeasurementHost svc =
                (MeasurementDetailViewFragment.MeasurementHost)activity;
        final Measurement measurement = svc.getMeasurement();
        if (measurement == null)
        {
            return;
        }

        // Writes go into the host's Measurement through its observable fields; this fragment
        // stores nothing else.
        measurement.note.set(note);
        measurement.type.set(measurementType);
        measurement.feeling.set(feeling);
    }

    /**
     * Radio-style selection: clears all five feeling views, checks the clicked one and takes its
     * tag as the feeling code. It must only be attached to views whose tag is an Integer.
     */
    View.OnClickListener feelingClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            awesomeFeelingView.setChecked(false);
            goodFeelingView.setChecked(false);
            sosoFeelingView.setChecked(false);
            sluggishFeelingView.setChecked(false);
            injuredFeelingView.setChecked(false);

            CheckedTextView c = (CheckedTextView)view;
            c.setChecked(true);

            feeling = (Integer)c.getTag();
        }
    };
    /**
     * Radio-style type selection: unchecks and blanks every type view, so only the selected one
     * shows its label, then stores that view's tag as measurementType.
     */
    View.OnClickListener typeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            anytimeTypeView.setChecked(false);
            restingTypeView.setChecked(false);
            beforeSportTypeView.setChecked(false);
            afterSportTypeView.setChecked(false);
            maxTypeView.setChecked(false);

            anytimeTypeView
                    .setText("");
            restingTypeView
                    .setText("");
            beforeSportTypeView
                    .setText("");
            afterSportTypeView
                    .setText("");
            maxTypeView
                    .setText("");

            CheckedTextView c = (CheckedTextView)view;
            c.setChecked(true);

            measurementType = (MeasurementResult.Type)c.getTag();

            switch (measurementType)
            {
                case CUSTOM:
                    c.setText(R.string.detail_activity_type_custom);
                    break;
                case REST:
                    c.setText(R.string.detail_activity_type_rest);
                    break;
                case BEFORE_SPORT:
                    c.setText(R.string.detail_activity_type_before_sport);
                    break;
                case AFTER_SPORT:
                    c.setText(R.string.detail_activity_type_after_sport);
                    break;
                case MAX:
                    c.setText(R.string.detail_activity_type_max);
                    break;
                default:
                    break;
            }

            // A type change reloads that type's ranges and animates the indicator from its last
            // offset to the new fraction of bpm.
            int[] ranges = MeasurementRepository.getInstance(getActivity()).getScaleRanges(
                    measurementType);
            updateScale(ranges);

            float fraction  =  computeScaleFraction(bpm, ranges);
            animateIndicator(fraction);
        }
    };
}
