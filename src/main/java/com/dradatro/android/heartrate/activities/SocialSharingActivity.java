/*
 * Shows the sharing screen for one recorded heart rate session. onStart loads the session named in
 * the intent into the shared social sharing view model, once per session id. onPostCreate then
 * starts the upload type that was requested. Back presses on an offline session may show a cross
 * promo, a promo or a single Facebook friend invite instead of closing. Each of these is opened
 * with request code 4, and a result with that code finishes this activity.
 */
package com.dradatro.android.heartrate.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.FacebookFriendsActivity;
import com.dradatro.android.common.util.tracking.settings.SettingsTracker;
import com.dradatro.android.heartrate.HeartRateHelper;
import com.dradatro.android.heartrate.activities.base.HeartRateBaseActivity;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.promo.PromoHelper;
import com.dradatro.android.heartrate.provider.HeartRateSessionProvider;
import com.dradatro.android.heartrate.viewmodel.HrGeneralSettings;
import com.dradatro.android.heartrate.viewmodel.HrMeasurementViewModel;
import com.dradatro.android.heartrate.viewmodel.HrViewModel;
import com.dradatro.android.heartrate.viewmodel.SocialSharingViewModel;

import gueei.binding.Binder;

public class SocialSharingActivity extends HeartRateBaseActivity {
    /**
     * -1 means no session is loaded yet; onStart compares against it so a repeated start does not
     * reload the same session.
     */
    private long				sessionId		= -1;
    private boolean             sessionOffline  = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HrViewModel.getInstance().createSocialSharingViewModel(this);
        Binder.setAndBindContentView(this, R.layout.activity_social_sharing, HrViewModel.getInstance()
                .getSocialSharingViewModel());
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intentReceived = getIntent();
        if (intentReceived != null) {
            // The flag is read from the socialSharingManualClick extra; when it is true, a manual
            // share is reported and the view model is told the start was manual.
            boolean autoStart = intentReceived.getBooleanExtra("socialSharingManualClick", false);
            if (autoStart) {
                ApplicationStatus.getInstance().getProjectConfiguration().getStatusListener();
                SettingsTracker.reportManualShare();
            }

            // With the id missing (-1), only a toast is shown and the activity stays open without
            // a session.
            int sessionId = intentReceived.getIntExtra("socialSharingSessionId", -1);
            if (sessionId == -1) {
                Toast.makeText(getApplicationContext(), R.string.app_internal_error, Toast.LENGTH_SHORT).show();
            } else if (sessionId == this.sessionId) {
                return; // do nothing
            } else {
                HrMeasurementViewModel sessionModel = HeartRateSessionProvider.getInstance(getApplicationContext())
                        .getSession(sessionId);

                // An id that the provider cannot find closes the activity.
                if (sessionModel == null) {
                    Log.e("DEBUG", "sessionModel is null");
                    finish();
                } else {
                    // Decides whether onBackPressed offers the promo and invite screens.
                    this.sessionOffline = !sessionModel.isOnline.get();
                    Log.e("DEBUG", "sessionModel:" + sessionModel.oLastSessionBpmValue.get());
                    SocialSharingViewModel socialSharingViewModel = HrViewModel.getInstance()
                            .getSocialSharingViewModel();
                    socialSharingViewModel.setManualActivityStart(autoStart);
                    socialSharingViewModel.setSessionModel(sessionModel);
                    socialSharingViewModel.isContainerVisible.set(false);
                    socialSharingViewModel.initUI(this);
                    // Stored only after the model is set up, so a failed load does not mark the id
                    // as handled.
                    this.sessionId = sessionId;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        boolean finishActivity = true;
        // Online sessions always just finish. For offline ones, the cross promo comes first, then
        // the promo, then the invite.
        if (sessionOffline) {
            if (HeartRateHelper.shouldShowCrossPromo()) {
                Intent crossPromoIntent = new Intent(SocialSharingActivity.this, CrossPromoActivity.class);
                startActivityForResult(crossPromoIntent, 4);
                finishActivity = false;
            } else if (PromoHelper.shouldShowPromo()) {
                PromoHelper.showPromo(this);
                finishActivity = false;
            } else {
                boolean invite = false;

                if (SocialSharingViewModel.isFacebookLogIn()) {
                    HrGeneralSettings hrGeneralSettings = HrViewModel.getInstance().getSettingsViewModel()
                            .getGeneralSettings();
                    int fbInviteStarts = hrGeneralSettings.fbInviteStarts.get();

                    // The invite runs just once: a counter of 0 becomes 1 and the friends screen
                    // opens, and on later presses the counter is 1, so the activity finishes.
                    if (fbInviteStarts <= 0) {
                        fbInviteStarts++;
                        hrGeneralSettings.fbInviteStarts.set(fbInviteStarts);
                        invite = true;
                    }
                }

                if (invite) {
                    Intent friendsIntent = new Intent(SocialSharingActivity.this, FacebookFriendsActivity.class);
                    startActivityForResult(friendsIntent, 4);

                    finishActivity = false;
                }
            }
        }

        if (finishActivity) {
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Type 1 uploads and shares, 2 uploads to Dradatro, 3 auto-uploads. Any other value,
        // including the missing -1, does nothing. This runs after onStart has set the session
        // model.
        int socialSharingUploadType = getIntent().getIntExtra("socialSharingUploadType", -1);

        SocialSharingViewModel socialSharingViewModel = HrViewModel.getInstance().getSocialSharingViewModel();
        switch (socialSharingUploadType) {
            case 1:
                socialSharingViewModel.uploadAndShare();
                break;
            case 2:
                socialSharingViewModel.uploadDradatro();
                break;
            case 3:
                socialSharingViewModel.autoUpload();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FacebookHelper sees every result first, whatever the request code.
        FacebookHelper.onActivityResult(this, requestCode, resultCode, data);
        switch (requestCode) {
            // Code 101 results go to the view model's Google+ handler.
            case 101:
                HrViewModel.getInstance().getSocialSharingViewModel().onActivityResultGplus(resultCode);
                break;
        }

        // Code 4 belongs to the cross promo and friends screens started on back press; when they
        // return, this activity closes as the back press intended.
        if (requestCode == 4) {
            finish();
        }
    }
}
