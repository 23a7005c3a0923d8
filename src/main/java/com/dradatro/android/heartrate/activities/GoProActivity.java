/*
 * Hosts the upgrade-to-pro screen in the base empty-fragment activity, which gets its fragment
 * from createFragment. It reports a "go_pro" screen view on each onCreate.
 */
package com.dradatro.android.heartrate.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.heartrate.HrConfiguration;
import com.dradatro.android.heartrate.fragments.GoProFragment;

import app.core.AppConfig2;

public class GoProActivity extends DradatroEmptyFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the project configuration to be an HrConfiguration; any other type
        // throws ClassCastException here.
        HrConfiguration configuration = (HrConfiguration) AppConfig2.getInstance().projectConfiguration;
        configuration.getTrackingReporter().trackScreen(this, "go_pro");
    }

    @Override
    protected final Fragment createFragment() {
        return GoProFragment.newInstance();
    }
}
