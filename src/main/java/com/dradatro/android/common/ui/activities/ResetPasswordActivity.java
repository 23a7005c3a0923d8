/*
 * Password-reset screen that binds layout activity_reset_password to a ResetPasswordViewModel
 * created in each onCreate; unlike the registration steps, its view model does not come from the
 * shared ViewModel singleton.
 */
package com.dradatro.android.common.ui.activities;

import android.os.Bundle;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.viewmodel.ResetPasswordViewModel;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Binder;

public class ResetPasswordActivity extends DradatroBaseFragmentActivity
{
    private ResetPasswordViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        viewModel = new ResetPasswordViewModel();
        Binder.setAndBindContentView(this, R.layout.activity_reset_password, viewModel);
    }
}
