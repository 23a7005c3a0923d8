/*
 * First registration step: binds layout register1 to the Registration1ViewModel taken from the
 * app-wide ViewModel singleton rather than created here. It hooks editor-action and key listeners
 * to the confirm-password field and reports the screen to the settings tracker. Back ends this
 * screen and then opens login selection.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.tracking.reporter.SettingsTracker;
import com.dradatro.android.common.viewmodel.Registration1ViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Binder;

public class Register1Activity extends DradatroBaseFragmentActivity
{
    private Registration1ViewModel viewModel;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        viewModel = ViewModel.getInstance().getRegistrationViewModel().getRegistration1ViewModel();
        // Inflates and binds in one call, so the findViewById lookups below only work after it.
        Binder.setAndBindContentView(this, R.layout.register1, viewModel);
        ((EditText)findViewById(R.id.register1_edit_confirm_password)).setOnEditorActionListener(new ConfirmPasswordEditorActionListener());
        ((EditText)findViewById(R.id.register1_edit_confirm_password)).setOnKeyListener(new ConfirmPasswordKeyListener());
        ApplicationStatus.getInstance().getProjectConfiguration();
        ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
        // Runs on every onCreate, so a recreated activity, for example after rotation, reports the
        // screen again.
        SettingsTracker.reportRegister1Screen();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // After the default back handling, the login selection screen is started explicitly.
        Intent intent = new Intent(getApplicationContext(), LoginSelectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}
