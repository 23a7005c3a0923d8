/*
 * Handles the server's answer to whether the Facebook user already has an account. onSuccess first
 * reports a result with no error to trackLoginResult. It then reads the exists flag from a
 * CheckUserExistResponse: true starts a token login through ApiClient. Any other outcome copies
 * the Facebook token, expiry, id, email and names into registration steps 1 and 2 and opens
 * registration on the UI thread. onError only reports the failure to trackLoginResult.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

import com.dradatro.android.common.facebook.MeResponse;
import com.dradatro.android.common.util.network.FileUtil;
import com.dradatro.android.common.util.webservice.LoginCallback;
import com.dradatro.android.common.viewmodel.Registration1ViewModel;
import com.dradatro.android.common.viewmodel.Registration2ViewModel;
import com.dradatro.android.common.viewmodel.RegistrationViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.ApiClient;
import com.dradatro.android.webservice.callback.ApiCallback;

/**
 * Answer to the server's check for the Facebook user. A known user is logged in with the Facebook
 * token; for a new one the registration starts with the Facebook profile filled in.
 */
final class FacebookUserCallback implements ApiCallback {
    private final LoginSelectionActivity activity;
    private final String accessToken;
    private final long expirationInMillis;
    private final MeResponse meResponse;

    FacebookUserCallback(LoginSelectionActivity activity, String accessToken, long expirationInMillis, MeResponse meResponse) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.expirationInMillis = expirationInMillis;
        this.meResponse = meResponse;
    }

    @Override
    public void onSuccess(int statusCode, Object result) {
        LoginSelectionActivity.trackLoginResult(activity, null);
        // A result of another type, or a null flag, is treated like false and leads to
        // registration.
        Boolean exists = result instanceof CheckUserExistResponse ? ((CheckUserExistResponse) result).getExists() : null;
        if (exists != null && exists) {
            // The anonymous LoginCallback overrides doShowErrorDialog to answer true.
            ApiClient.login(null, FileUtil.buildFacebookLoginRequest(accessToken),
                    new LoginCallback(activity, meResponse.getEmail(), null, accessToken, expirationInMillis, false, false, false, true) {
                        @Override
                        protected boolean doShowErrorDialog() {
                            return true;
                        }
                    });
            // Without this return, a known user would also fall into the registration setup below.
            return;
        }
        RegistrationViewModel registration = ViewModel.getInstance().getRegistrationViewModel();
        Registration1ViewModel step1 = registration.getRegistration1ViewModel();
        step1.fbAccessToken.set(accessToken);
        step1.fbAccessTokenExpirationDate.set(expirationInMillis);
        step1.fbUserId.set(meResponse.getId());
        // The email and the names are set only when Facebook returned them, so a null leaves that
        // field's current value as it is.
        if (meResponse.getEmail() != null) {
            step1.email.set(meResponse.getEmail());
        }
        Registration2ViewModel step2 = registration.getRegistration2ViewModel();
        if (meResponse.getFirstName() != null) {
            step2.firstName.set(meResponse.getFirstName());
        }
        if (meResponse.getLastName() != null) {
            step2.lastName.set(meResponse.getLastName());
        }
        // runOnUiThread runs the navigation at once when already on the UI thread, and otherwise
        // posts it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.navigateToRegister();
            }
        });
    }

    @Override
    public void onError(int statusCode, Exception e, String response) {
        // Without an exception, one naming the status stands in, for example "facebook user check
        // failed: 500", so trackLoginResult never gets null from here.
        LoginSelectionActivity.trackLoginResult(activity, e != null ? e : new Exception("facebook user check failed: " + statusCode));
    }
}
