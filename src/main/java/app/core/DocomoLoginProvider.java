/*
 * Runs login through Docomo as provider id 5. startDocomoLogin checks connectivity, clears WebView
 * cookies and opens DocomoAuthActivity; the public docomoSession, accessToken and refreshToken
 * must be filled in before loginWithDocomo is called, or it emits LOGIN_ERROR_PROVIDER_CONNECTION.
 * The login request sends the Docomo user id, refresh token and network country. Its response
 * handler writes the user into UserSession, and the base class turns success or error into a
 * LoginMessage.
 */
package app.core;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.core.LoginMessage.ResultType;
import app.core.WebService.LoginProvider;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import android.app.Activity;
import com.dradatro.android.common.ui.activities.DocomoAuthActivity;
import com.dradatro.android.common.util.DradatroBaseApplication;

import java.util.Locale;

public final class DocomoLoginProvider extends RegistrationProvider {
    public String accessToken;
    public DocomoAuthActivity.DocomoProfile docomoSession;
    public String refreshToken;

    public DocomoLoginProvider(Application application, LoginObserver<LoginMessage> loginObserver) {
        // No UserData is passed, and 5 is the provider id that handleLoginError tracks as
        // "docomo".
        super(application, loginObserver, null, 5);
    }

    public final void startDocomoLogin(Activity loginActivity) {
        // hasInternet already emits NO_INTERNET when offline, so nothing else happens here in that
        // case.
        if (hasInternet(loginActivity)) {
            // On API 18 and below, a CookieSyncManager instance must exist before CookieManager is
            // used.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                CookieSyncManager.createInstance(loginActivity);
            }
            CookieManager.getInstance().removeAllCookie();
            // The result comes back to the activity's onActivityResult under request code 101.
            loginActivity.startActivityForResult(new Intent(loginActivity, DocomoAuthActivity.class), 101);
        }
    }

    public final void loginWithDocomo(boolean manual) {
        if (this.docomoSession == null || TextUtils.isEmpty(this.accessToken) || TextUtils.isEmpty(this.refreshToken)) {
            this.resultSubject.onNext(new LoginMessage(ResultType.LOGIN_ERROR_PROVIDER_CONNECTION));
            return;
        }
        // With manual true, login goes on only once loginCompleted is set; otherwise the
        // terms-of-service message is sent.
        if (manual && !UserSession.getInstance().loginCompleted.get().booleanValue()) {
            handleTermsNotAccepted();
            return;
        }
        final UserSession instance = UserSession.getInstance();
        // The network country is upper-cased independent of the device locale.
        String upperCase = CommonUtils.getNetworkCountry(this.context).toUpperCase(Locale.ROOT);
        // The fourth request argument is passed as null.
        WebService.loginV2(LoginProvider.Docomo, new DocomoLoginRequest(this.docomoSession.userId, this.refreshToken, upperCase, null), new LoginResponseHandler(LoginProvider.Docomo, this.context) {
            @Override
            public final void handleLoginResponse(LoginV2Response loginV2Response) {
                // loginCompleted is set last, after the user data is applied; once it is set, a
                // later manual login skips the terms check.
                instance.userId.set(Long.valueOf(loginV2Response.getMe().getId().longValue()));
                instance.docomoLoggedIn.set(Boolean.valueOf(true));
                instance.docomoToken.set(DocomoLoginProvider.this.docomoSession.email);
                new UserHelper();
                UserHelper.applyUserData(DradatroBaseApplication.getInstance(), loginV2Response.getMe());
                instance.loginCompleted.set(Boolean.valueOf(true));
            }

            @Override
            public final void onRegistrationStatus(boolean z) {
                // The refresh token is stored in the device account before handleLoginResult emits
                // the success message, for both login and registration.
                DeviceAccountHandler.getInstance(DocomoLoginProvider.this.context).storeUserData("docomo_refresh_token", DocomoLoginProvider.this.refreshToken);
                DocomoLoginProvider.this.handleLoginResult(z);
            }

            @Override
            public final void showLoginError(int titleResId, int messageResId, int statusCode, LoginV2Response loginV2Response) {
                // The session email is passed along so that a 403 conflict message can carry it.
                DocomoLoginProvider.this.handleLoginError(statusCode, DocomoLoginProvider.this.docomoSession.email);
            }
        });
    }
}
