/*
 * Shows the social network settings screen, bound to the shared social sharing view model. It
 * forwards resume and activity results to FacebookHelper so that Facebook sign-in can finish on
 * this screen.
 */
package com.dradatro.android.heartrate.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.heartrate.activities.base.HeartRateBaseActivity;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.viewmodel.HrViewModel;

import gueei.binding.Binder;

public class SocialNetworkSettingsActivity extends HeartRateBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the binding below, which fetches the model this call creates.
        HrViewModel.getInstance().createSocialSharingViewModel(this);
        View view = Binder.inflateView(this, R.layout.activity_settings_socialnetworks, null, false);
        // bindView returns the view to show, so its result replaces the inflated one.
        view = Binder.bindView(this, view, HrViewModel.getInstance()
                .getSocialSharingViewModel());
        this.setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FacebookHelper.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookHelper.onActivityResult(this, requestCode, resultCode, data);
    }
}
