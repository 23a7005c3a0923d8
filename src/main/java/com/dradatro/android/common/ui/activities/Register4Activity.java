/*
 * Fourth registration step: binds layout register4 to the Registration4ViewModel and shows its
 * boolean metric flag as a metric/imperial radio pair. As in step three, the radios are checked
 * from the view model before MetricCheckedListener and ImperialCheckedListener are attached, so
 * only later taps reach them. Back returns to step three.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.tracking.reporter.SettingsTracker;
import com.dradatro.android.common.viewmodel.Registration4ViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Binder;

public class Register4Activity extends DradatroBaseFragmentActivity
{
    Registration4ViewModel viewModel;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        viewModel = ViewModel.getInstance().getRegistrationViewModel().getRegistration4ViewModel();
        Binder.setAndBindContentView(this, R.layout.register4, viewModel);
        RadioButton metricButton = (RadioButton)findViewById(R.id.register4_rbtn_metric);
        RadioButton radiobutton = (RadioButton)findViewById(R.id.register4_rbtn_imperial);
        // true checks metric and false checks imperial; a null flag would throw while unboxing.
        if(viewModel.metric.get().booleanValue())
            metricButton.setChecked(true);
        else
            radiobutton.setChecked(true);
        // Attached after the initial setChecked so that restoring the unit choice does not count
        // as a change.
        metricButton.setOnCheckedChangeListener(new MetricCheckedListener(this));
        radiobutton.setOnCheckedChangeListener(new ImperialCheckedListener(this));
        ApplicationStatus.getInstance().getProjectConfiguration();
        ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
        // Reported on each onCreate, including recreation of the activity.
        SettingsTracker.reportRegister4Screen();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Back leads explicitly to step three without animation.
        Intent intent = new Intent(this, Register3Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}
