/*
 * Entry screen that offers four choices: email sign-up, Facebook login, existing member login, or
 * skipping with remind-me-later. The Facebook path shows a spinner and calls FacebookHelper.login
 * with this activity's listener. Results arrive through onFacebookLoginResult, which posts a
 * runnable to the UI thread, and fetchFacebookProfile asks the server for the matching user. The
 * static helpers let other classes hide the spinner, record the login outcome and post abort
 * handling, all through an activity passed in.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.dradatro.android.webservice.ApiClient;
import com.dradatro.android.ads.AdsHelper;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.facebook.FacebookMeListener;
import com.dradatro.android.common.facebook.MeResponse;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.analytics.AnalyticsTracker;
import com.dradatro.android.common.util.network.FileUtil;
import com.dradatro.android.common.util.tracking.app.SettingsTracker;
import com.dradatro.android.heartrate.pro.R;

public class LoginSelectionActivity extends DradatroBaseFragmentActivity {
    /**
     * Created with this activity so login results can be routed back to it.
     */
    private FacebookLoginListener facebookListener = new LoginSelectionFacebookListener(this);

    /**
     * The 'remind me later' button.
     */
    private View remindLaterButton;

    /** Container of the Facebook progress spinner. */
    private View facebookProgress;

    static void hideFacebookProgress(LoginSelectionActivity activity) {
        activity.showFacebookProgress(false);
    }

    /**
     * A null error counts as success; in both cases LoginResultRunnable is then posted to the UI
     * thread.
     */
    static void trackLoginResult(LoginSelectionActivity activity, Throwable error) {
        if (error != null) {
            ApplicationStatus.getInstance().getProjectConfiguration();
            AnalyticsTracker.trackFailure();
        } else {
            ApplicationStatus.getInstance().getProjectConfiguration();
            AnalyticsTracker.trackSuccess();
        }
        activity.runOnUiThread(new LoginResultRunnable(activity));
    }

    static void runLoginAbort(LoginSelectionActivity activity) {
        activity.runOnUiThread(new LoginAbortRunnable(activity));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.register_login_selection);

        ApplicationStatus.getInstance().getProjectConfiguration();
        this.findViewById(R.id.login_selection_txt_info).setVisibility(View.GONE);

        // Two 800 ms fade-ins: the accelerating one is for the remind-later button and the linear
        // one for the main layout.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(
            this, android.R.anim.fade_in);
        fadeInAnimation.setDuration(800);
        fadeInAnimation.setInterpolator(new AccelerateInterpolator());

        Animation linearFade = AnimationUtils.loadAnimation(
            this, android.R.anim.fade_in);
        linearFade.setInterpolator(new LinearInterpolator());
        linearFade.setDuration(800);

        this.findViewById(R.id.login_selection_ll).startAnimation(linearFade);

        this.remindLaterButton = this.findViewById(R.id.login_selection_btn_remind_me_later);

        ApplicationStatus.getInstance().getProjectConfiguration();
        this.remindLaterButton.startAnimation(fadeInAnimation);

        AdsHelper.refresh();
    }

    public void onSignUpWithEmail(@SuppressWarnings("unused") final View v) {
        ApplicationStatus.getInstance().getProjectConfiguration();
        ApplicationStatus.getInstance().getProjectConfiguration().getTracker();
        SettingsTracker.trackEmailSignUp();
        // Ads are suspended around the navigation and resumed right after startActivity returns.
        AdsHelper.suspend();
        this.navigateToRegister();
        AdsHelper.resume();
    }

    final void navigateToRegister() {
        this.startActivity(new Intent(this, Register1Activity.class));
        // Finished so that back from registration does not return to this screen.
        this.finish();
    }

    /**
     * Shows or hides the container holding the progress spinner while Facebook
     * related stuff is loading.
     *
     * @param show Indicating whether to show or hide the spinner.
     */
    private void showFacebookProgress(final boolean show) {
        // The spinner container is looked up lazily on first use and then reused.
        if (this.facebookProgress == null) {
            this.facebookProgress = this.findViewById(R.id.login_selection_fb_progress);
        }

        if (show) {
            this.facebookProgress.setVisibility(View.VISIBLE);
        } else {
            this.facebookProgress.setVisibility(View.GONE);
        }
    }

    public void onSignUpWithFacebook(@SuppressWarnings("unused") final View v) {
        ApplicationStatus.getInstance().getProjectConfiguration();
        AnalyticsTracker.track();
        this.facebookProgress = this.findViewById(R.id.login_selection_fb_progress);
        this.showFacebookProgress(true);
        FacebookHelper.login(this, this.facebookListener);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ApplicationStatus.getInstance().getProjectConfiguration();
        new StringBuilder("LoginSelectionActivity::onActivityResult. requestCode = ")
            .append(requestCode).append(", resultCode = ").append(resultCode)
            .append(", intent = ").append(intent);
        AnalyticsTracker.track();

        // Forwarded first so Facebook login results are handled before this screen's own request
        // codes are checked.
        FacebookHelper.handleActivityResult(this, requestCode, resultCode, intent);

        switch(requestCode) {
            // 123 is the request code used by onAlreadyMember; a successful result closes this
            // screen.
            case 123:
                if(resultCode == RESULT_OK) {
                    this.finish();
                }
                break;
        }
    }

    public void onAlreadyMember(@SuppressWarnings("unused") final View v) {
        AdsHelper.suspend();
        this.startActivityForResult(new Intent(this, LoginActivity.class),
            123);
        finish();
        AdsHelper.resume();
    }

    @Override
    public void onBackPressed() {
        ApplicationStatus.getInstance().getProjectConfiguration();
        getApplicationContext();

        super.onBackPressed();
    }

    public void onRemindMeLater(@SuppressWarnings("unused") final View v) {
        AdsHelper.refresh();
        Intent intent;
        // Terms that have not been accepted take priority; otherwise navigation goes to the
        // configured main activity.
        if (!ApplicationStatus.getInstance().getProjectConfiguration().areTermsAccepted()) {
            intent = new Intent(this, TermsAndConditionActivity.class);
            startActivity(intent);
        } else {
            Class targetClass = ApplicationStatus.getInstance().getProjectConfiguration().getMainActivityClass();
            if(com.aarki.a_2.d(this)) {
                ApplicationStatus.getInstance().getProjectConfiguration();
                getApplicationContext();
                com.aarki.a_2.a(this, null, targetClass, true);
            } else {
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of the
                // main activity instead of stacking another one.
                intent = new Intent(this, targetClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        // Finished in every branch so back does not return to the selection screen.
        this.finish();

        // The server is told about the skip after navigation has started; the callback holds this
        // activity.
        ApiClient.notifyLoginSkipped(FileUtil.createDefault(),
            new RemindLaterCallback(this));
    }

    FacebookMeListener meListener = new LoginSelectionMeListener(this);

    /**
     * The Facebook login is tracked on the calling thread, and UI handling is posted to the UI
     * thread with the response and token.
     */
    public final void onFacebookLoginResult(final MeResponse response, final String accesstoken, final long expirationInMillis) {
        ApplicationStatus.getInstance().getProjectConfiguration();
        ApplicationStatus.getInstance().getProjectConfiguration().getTracker();
        SettingsTracker.trackFacebookLogin();
        this.runOnUiThread(new FacebookLoginResultRunnable(this, response,
            accesstoken, expirationInMillis));
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toast appears only when the activity was started with the logout extra and is not
        // already finishing.
        if (this.getIntent().hasExtra("logoutInvalidFacebookSession") && !this.isFinishing()) {
            Toast.makeText(this, this.getString(R.string.facebook_logout_toast), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends a request for the user's Facebook id to the server and hands the
     * answer together with the login data to a callback.
     *
     * @param accessToken The Facebook access token granted to the user.
     * @param expirationInMillis The expiration of the token in milliseconds.
     * @param meResponse The user's Facebook profile easily mapped to Java
     *        objects.
     */
    public final void fetchFacebookProfile(final String accessToken,
            final long expirationInMillis, final MeResponse meResponse) {
        // Only the Facebook id from the profile is sent, with null as the first argument; the
        // token, expiration and profile go to the callback for use when the answer arrives.
        ApiClient.requestFacebookUser(FileUtil.fromFacebookId(null, meResponse.getId().longValue()),
            new FacebookUserCallback(this, accessToken,
                expirationInMillis, meResponse));
    }
}
