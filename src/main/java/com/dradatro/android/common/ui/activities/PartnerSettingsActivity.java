/*
 * Shows whether the logged-in user is linked to a JalriNo partner account, with one button whose
 * text reads login, connect or disconnect. onCreate finds the views, attaches
 * AuthorizeClickListener and calls updateViews, which takes both texts from the login state and
 * the isJalriNoConnected flag in the shared settings view model; onResume repeats that refresh.
 * The static helpers take the activity as a parameter so the listener classes built around it can
 * drive the screen. The helpers that touch views go through runOnUiThread, so any thread can call
 * them. Changing the flag alone redraws nothing: the labels change only when updateViews runs
 * again.
 */
package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrino.android.api.MFPImpl;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.tracking.reporter.SettingsTracker;
import com.dradatro.android.common.view.ActivityTitleView;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.webservice.WebserviceHelper;

public class PartnerSettingsActivity extends MFPImpl
{
    ProgressBar progressBar;
    LinearLayout authorizeButton;
    final String accessToken = ApplicationStatus.getInstance().getProjectConfiguration().getTermsUrl();
    private TextView authorizeText;
    private TextView noteText;

    // Picks the message for a failed connect/disconnect and shows it on the UI thread
    static void showErrorMessage(PartnerSettingsActivity activity, int errorCode, boolean fromJalriNo, boolean connecting)
    {
        // The disconnect message is the default: it covers JalriNo failures while
        // disconnecting and webservice code 400, which changes nothing.
        int messageResId = R.string.settings_partner_accounts_mfp_error_cannot_disconnect;
        // For JalriNo failures errorCode is ignored, and only the connecting flag chooses between
        // the connect text and the disconnect text.
        if(fromJalriNo)
        {
            if(connecting)
                messageResId = R.string.settings_partner_accounts_mfp_error_cannot_connect;
        } else
        {
            // Webservice codes: -500 shows the network error, -7 and 402 ask for a new login, 400
            // keeps the disconnect text, and any other value, say 500, shows the server error.
            switch(errorCode)
            {
            case -500:
                messageResId = R.string.network_error;
                break;
            case -7:
            case 402:
                messageResId = R.string.error_invalid_user_or_password_relogin;
                break;
            case 400:
                break;
            default:
                messageResId = R.string.network_error_server;
                break;
            }
        }
        if(messageResId != Integer.MIN_VALUE)
            activity.runOnUiThread(new ErrorMessageRunnable(activity, messageResId));
    }

    /**
     * The bar is passed in rather than read from the field, and the change is posted so a callback
     * thread can call this.
     */
    static void setProgressBarVisibility(PartnerSettingsActivity activity, ProgressBar bar, boolean visible)
    {
        activity.runOnUiThread(new ProgressBarVisibilityRunnable(bar, visible));
    }

    /**
     * Only starts the request and returns; anything that follows is left to the
     * PartnerWebserviceListener built around this activity.
     */
    static void sendWebserviceRequest(PartnerSettingsActivity activity)
    {
        WebserviceHelper.sendRequest(new PartnerWebserviceListener(activity));
    }

    static void authorizeJalriNo(PartnerSettingsActivity activity)
    {
        activity.a("diary", new AuthorizationListener(activity), new AuthorizationFailureListener(activity));
    }

    static void setJalriNoConnected()
    {
        // Writes the value isConnectedToMfp reads; nothing is redrawn here, so
        // updateViewsOnUiThread is needed for the labels to change.
        ViewModel.getInstance().getSettingsViewModel().getUserSettings().isJalriNoConnected.set(Boolean.valueOf(true));
    }

    static void updateViewsOnUiThread(PartnerSettingsActivity activity)
    {
        activity.runOnUiThread(new UpdateViewsRunnable(activity));
    }

    static void setJalriNoDisconnected()
    {
        ViewModel.getInstance().getSettingsViewModel().getUserSettings().isJalriNoConnected.set(Boolean.valueOf(false));
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        a("dradatro");
        super.onCreate(bundle);
        setTitle("");
        setContentView(R.layout.settings_partners);
        ((ActivityTitleView)findViewById(R.id.settings_partners_activity_title)).setText(R.string.settings_partner_accounts_title);
        authorizeText = (TextView)findViewById(R.id.settings_partners_mfp_btn_authorize_txt);
        authorizeButton = (LinearLayout)findViewById(R.id.settings_partners_mfp_btn_authorize);
        noteText = (TextView)findViewById(R.id.settings_partners_mfp_note);
        progressBar = (ProgressBar)findViewById(R.id.settings_partners_mfp_btn_authorize_progress_bar);
        // updateViews comes last because it dereferences authorizeText, noteText and
        // authorizeButton, which are null until the lookups above run.
        authorizeButton.setOnClickListener(new AuthorizeClickListener(this));
        updateViews();
    }

    @Override
    protected void onPostCreate(Bundle bundle)
    {
        super.onPostCreate(bundle);
        ApplicationStatus.getInstance().getProjectConfiguration();
        ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
        SettingsTracker.reportPartnerSettingsScreen();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs again on each return to the screen, so changes made meanwhile to the shared login
        // or connection state show up.
        updateViews();
    }

    final void updateViews()
    {
        if(ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn())
        {
            if(isConnectedToMfp())
            {
                authorizeText.setText(R.string.disconnect);
                noteText.setText(R.string.settings_partner_accounts_mfp_connected_note);
            } else
            {
                authorizeText.setText(R.string.connect);
                noteText.setText(R.string.settings_partner_accounts_mfp_not_connected_note);
            }
        } else
        {
            authorizeText.setText(R.string.login);
            noteText.setText(R.string.settings_partner_accounts_mfp_not_logged_in);
        }
        // Enabled in every branch, so each refresh undoes any earlier setEnabled(false) on the
        // button.
        authorizeButton.setEnabled(true);
    }

    static boolean isConnectedToMfp()
    {
        // Unboxing the stored Boolean throws a NullPointerException if the observable holds null.
        return ViewModel.getInstance().getSettingsViewModel().getUserSettings().isJalriNoConnected.get().booleanValue();
    }
}
