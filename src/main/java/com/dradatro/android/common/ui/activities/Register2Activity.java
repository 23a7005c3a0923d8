/*
 * Second registration step: binds layout register2 to the Registration2ViewModel from the app-wide
 * ViewModel singleton, attaches editor-action and key listeners to the last-name field and reports
 * the screen to the settings tracker. Back first runs the default handling and then opens step one
 * again, so the flow walks backwards one screen at a time.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.tracking.reporter.SettingsTracker;
import com.dradatro.android.common.viewmodel.Registration2ViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Binder;

public class Register2Activity extends DradatroBaseFragmentActivity
{
    private Registration2ViewModel viewModel;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        viewModel = ViewModel.getInstance().getRegistrationViewModel().getRegistration2ViewModel();
        // Binding inflates the layout, so the last-name lookups below depend on it running first.
        Binder.setAndBindContentView(this, R.layout.register2, viewModel);
        ((EditText)findViewById(R.id.register2_edit_last_name)).setOnEditorActionListener(new LastNameEditorActionListener());
        ((EditText)findViewById(R.id.register2_edit_last_name)).setOnKeyListener(new LastNameKeyListener());
        ApplicationStatus.getInstance().getProjectConfiguration();
        ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
        SettingsTracker.reportRegister2Screen();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Back leads explicitly to the first registration step without animation.
        Intent intent = new Intent(this, Register1Activity.class);
        // setFlags replaces any flags already on the intent; on this fresh intent that leaves only
        // NO_ANIMATION.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}
