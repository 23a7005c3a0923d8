/*
 * Shows one stored heart-rate measurement in read-only form. The measurement is fetched from the
 * hosting activity once the activity exists. onCreateView only inflates and binds views.
 * onActivityCreated fills the note, activity type, feeling, beats per minute, date and time. It
 * then places the bpm indicator on a scale that depends on the measurement type. The indicator's
 * placement waits for the first layout pass, because its position needs measured sizes.
 */
package com.dradatro.android.heartrate.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dradatro.android.heartrate.pro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.core.FormatHelpers;
import app.core.Measurement;
import app.core.MeasurementDetailEditFragment;
import app.core.MeasurementViewBase;
import app.core.MeasurementResult;
import app.core.MeasurementDatabase;

public class MeasurementDetailViewFragment extends MeasurementViewBase {

    @InjectView(R.id.fragment_measurement_detail_view_feeling_container)
    protected View feelingContainer;
    @InjectView(R.id.fragment_measurement_detail_view_note_container)
    protected View noteContainer;
    @InjectView(R.id.fragment_measurement_detail_view_note) protected TextView txtNote;
    @InjectView(R.id.fragment_measurement_detail_view_type_label) protected TextView txtType;
    @InjectView(R.id.fragment_measurement_detail_view_date) protected TextView txtDate;
    @InjectView(R.id.fragment_measurement_detail_view_time) protected TextView txtTime;
    @InjectView(R.id.fragment_measurement_detail_view_feeling_label) protected TextView txtFeeling;
    @InjectView(R.id.fragment_measurement_detail_view_feeling_image) protected ImageView imgFeeling;
    @InjectView(R.id.fragment_measurement_detail_view_type_image) protected ImageView imgType;

    public static MeasurementDetailViewFragment newInstance() {
        return new MeasurementDetailViewFragment();
    }

    /**
     * One-method callback contract for detail actions. Nothing in this class calls it.
     */
    public interface DetailCallback {
        void onDetailAction();
    }

    /**
     * The hosting activity must implement this, because onActivityCreated casts getActivity() to
     * it. Only getMeasurement is used here; the session and refresh methods serve other callers.
     */
    public interface MeasurementHost {
        Measurement getMeasurement();
        void setHostSession(MeasurementDetailEditFragment session);
        void onHostRefresh();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_measurement_detail_view, container, false);
        // findViews from the base class runs before ButterKnife binds this class's own annotated
        // fields. Both operate on the same freshly inflated view.
        findViews(view);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the activity does not implement MeasurementHost.
        final MeasurementHost host = (MeasurementHost)getActivity();
        Measurement measurement = host.getMeasurement();
        // With no measurement, every view keeps its layout defaults and the indicator listener is
        // never registered.
        if (measurement == null) {
            return;
        }

        // Note
        if (measurement.note.get() == null || measurement.note.get().equals("")) {
            // A null or empty note hides the whole container, label included, rather than showing
            // a blank line.
            noteContainer.setVisibility(View.GONE);
        } else {
            txtNote.setText(measurement.note.get());
        }

        // Activity Type
        final int typeText, typeIcon;
        // Maps each known measurement type to a label string and a medium icon. The REST type uses
        // the sleep icon.
        switch (measurement.type.get()) {
            case AFTER_SPORT:
                typeText = R.string.detail_activity_type_after_sport;
                typeIcon = R.drawable.ic_hr_type_after_sport_medium;
                break;
            case BEFORE_SPORT:
                typeText = R.string.detail_activity_type_before_sport;
                typeIcon = R.drawable.ic_hr_type_before_sport_medium;
                break;
            case CUSTOM:
                typeText = R.string.detail_activity_type_custom;
                typeIcon = R.drawable.ic_hr_type_custom_medium;
                break;
            case MAX:
                typeText = R.string.detail_activity_type_max;
                typeIcon = R.drawable.ic_hr_type_max_medium;
                break;
            case REST:
                typeText = R.string.detail_activity_type_rest;
                typeIcon = R.drawable.ic_hr_type_sleep_medium;
                break;
            // Any other type leaves both resource ids at 0, which the checks below treat as
            // "nothing to show".
            default:
                typeText = 0;
                typeIcon = 0;
                break;
        }

        if (typeText == 0) {
            txtType.setText("-");
        } else {
            txtType.setText(getString(typeText));
        }
        if (typeIcon == 0) {
            // INVISIBLE keeps the icon's space in the layout, so the label does not shift when the
            // type is unknown.
            imgType.setVisibility(View.INVISIBLE);
        } else {
            imgType.setImageResource(typeIcon);
        }

        // Feeling
        int res = FormatHelpers.getFeelingIconRes(measurement.feeling.get());
        int text = FormatHelpers.getFeelingTextRes(measurement.feeling.get());
        // The helpers return a resource id above 0 only for a feeling with an icon. Otherwise the
        // icon and label container is removed entirely. The text id is only applied when an icon
        // exists.
        if (res > 0) {
            imgFeeling.setImageResource(res);
            txtFeeling.setText(text);
        } else {
            feelingContainer.setVisibility(View.GONE);
        }

        // Beats
        bpmView.setValue(measurement.bpm.get());

        // Date and time
        final Calendar calendar = Calendar.getInstance();
        // The stored timestamp is epoch milliseconds. The Calendar round trip turns it into a Date
        // for the formatters.
        calendar.setTimeInMillis(measurement.timestamp.get());
        final Date timestamp = calendar.getTime();
        // Short date and time styles follow the device's default locale, so the order and
        // separators vary by region.
        txtDate.setText(SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(timestamp));
        txtTime.setText(SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(timestamp));

        // Set indicator position
        final int value = measurement.bpm.get();
        final MeasurementResult.Type type = measurement.type.get();
        final MeasurementDatabase scaleProvider = MeasurementDatabase.getInstance(getActivity());
        // The ranges depend on the measurement type. Only the first and fourth entries are used
        // for positioning below, so the array must hold at least four values.
        final int[] scale = scaleProvider.getScaleRanges(type);
        updateScale(scale);
        bpmIndicator.setVisibility(View.INVISIBLE);
        // Clamps the bpm into [scale[0], scale[3]] and normalises it to 0..1. For example, with
        // ends 40 and 200, a value of 120 gives 80/160 = 0.5, a value of 30 clamps to 0, and 250
        // clamps to 1.
        final float position = (float)(Math.max(scale[0], Math.min(scale[3], value)) - scale[0]) / (float)(scale[3] - scale[0]);

        // Indicator placement needs laid-out dimensions, which do not exist yet at this point. The
        // work is therefore deferred to the first global layout callback.
        final ViewTreeObserver viewTreeObserver = bpmIndicator.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public final void onGlobalLayout() {
                // The listener removes itself so the position is applied only once, not on every
                // later layout. API 16 renamed the removal method, hence the version split.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    bpmIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    bpmIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                setIndicatorPosition(position);
            }
        });
    }
}
