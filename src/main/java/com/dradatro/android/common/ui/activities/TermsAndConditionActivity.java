/*
 * Shows the terms and conditions page in a WebView driven by TermsWebViewClient and lets the user
 * accept it. onAccept records acceptance in the project configuration, opens the main activity
 * class along one of two paths, sets accepted and finishes. onStop then reports that flag to the
 * settings tracker. Leaving without accepting also reaches onStop, so the tracker receives false
 * in that case.
 */
package com.dradatro.android.common.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.tracking.reporter.SettingsTracker;
import com.dradatro.android.heartrate.pro.R;

public class TermsAndConditionActivity extends DradatroBaseFragmentActivity
{
    private boolean accepted;
    ProgressDialog progressDialog;
    private WebView webView;

    public TermsAndConditionActivity()
    {
        accepted = false;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.terms_and_condition);
        webView = (WebView)findViewById(R.id.terms_and_conditions_webview);
        webView.setWebViewClient(new TermsWebViewClient(this));
        webView.loadUrl(ApplicationStatus.getInstance().getProjectConfiguration().getTermsAndConditionsUrl());
    }

    /**
     * The public one-argument View signature is the form an android:onClick layout attribute
     * requires.
     */
    public void onAccept(View view)
    {
        ApplicationStatus.getInstance().getProjectConfiguration().acceptTermsAndConditions();
        Class class1 = ApplicationStatus.getInstance().getProjectConfiguration().getMainActivityClass();
        // com.aarki.a_2.d decides whether com.aarki.a_2.a or a plain intent opens the main
        // activity.
        if(com.aarki.a_2.d(this))
        {
            ApplicationStatus.getInstance().getProjectConfiguration();
            getApplicationContext();
            com.aarki.a_2.a(this, null, class1, true);
        } else
        {
            Intent intent = new Intent(this, class1);
            // If the main activity is already in the task, the activities above it are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Set before finish so that the onStop that follows finish reports true.
        accepted = true;
        finish();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        ApplicationStatus.getInstance().getProjectConfiguration();
        ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
        SettingsTracker.reportTermsAndConditions(accepted);
    }
}
