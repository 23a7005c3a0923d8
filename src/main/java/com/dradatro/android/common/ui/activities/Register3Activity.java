/*
 * Third registration step: binds layout register3 to the Registration3ViewModel and shows its
 * boolean gender as a male/female radio pair. The radios are checked from the view model first.
 * Only then do they get GenderMaleCheckedListener and GenderFemaleCheckedListener, each built
 * around this activity, so the initial check does not reach those listeners. Back returns to step
 * two.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.tracking.reporter.SettingsTracker;
import com.dradatro.android.common.viewmodel.Registration3ViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Binder;

public class Register3Activity extends DradatroBaseFragmentActivity
{
    Registration3ViewModel viewModel;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        viewModel = ViewModel.getInstance().getRegistrationViewModel().getRegistration3ViewModel();
        Binder.setAndBindContentView(this, R.layout.register3, viewModel);
        View view = findViewById(R.id.register4_rbtn_metric);
        if(view != null)
            view.requestFocus();
        RadioButton maleButton = (RadioButton)findViewById(R.id.register3_rbtn_male);
        RadioButton radiobutton = (RadioButton)findViewById(R.id.register3_rbtn_female);
        // true checks female and false checks male; a null value would throw while unboxing.
        if(viewModel.gender.get().booleanValue())
            radiobutton.setChecked(true);
        else
            maleButton.setChecked(true);
        // Attaching the listeners after setChecked keeps the state restore above from being
        // reported as a user change.
        maleButton.setOnCheckedChangeListener(new GenderMaleCheckedListener(this));
        radiobutton.setOnCheckedChangeListener(new GenderFemaleCheckedListener(this));
        ApplicationStatus.getInstance().getProjectConfiguration();
        ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
        // Reported on each onCreate, after the radios are set up.
        SettingsTracker.reportRegister3Screen();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Back leads explicitly to step two without animation.
        Intent intent = new Intent(this, Register2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}
