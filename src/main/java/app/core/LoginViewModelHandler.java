/*
 * Turns the result of an email login into LoginEvents on the view model's relay.
 * handleLoginResponse stores the username in UserSession. onRegistrationStatus reports the login
 * to the tracking reporter, if one is set, under the session's provider id, then emits
 * LOGIN_SUCCESS whether or not the call was a registration.
 */
package app.core;

import android.app.Application;

import app.core.LoginEvent.EmailLoginStatus;
import app.core.WebService.LoginProvider;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

final class LoginViewModelHandler extends LoginResponseHandler {
    final LoginViewModel viewModel;
    final String username;

    LoginViewModelHandler(LoginViewModel loginViewModel, LoginProvider loginProvider, Application application, String str) {
        super(loginProvider, application);
        this.viewModel = loginViewModel;
        this.username = str;
    }

    @Override
    public final void handleLoginResponse(LoginV2Response loginV2Response) {
        UserSession.getInstance().userName.set(this.username);
    }

    @Override
    public final void onRegistrationStatus(boolean z) {
        LoginViewModel loginViewModel = this.viewModel;
        int intValue = UserSession.getInstance().providerId.get().intValue();
        if (AppConfig2.getInstance().projectConfiguration.getTrackingReporter() != null) {
            AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackLogin(loginViewModel.application, intValue, null);
        }
        this.viewModel.loginResults.onNext(new LoginEvent(EmailLoginStatus.LOGIN_SUCCESS));
    }

    @Override
    public final void showLoginError(int titleResId, int messageResId, int statusCode, LoginV2Response response) {
        // Status 402 means invalid credentials; any other code, for example 500, becomes
        // LOGIN_FAILED_SYSTEM_ERROR. The title and message resources are ignored.
        this.viewModel.loginResults.onNext(new LoginEvent(statusCode == 402 ? EmailLoginStatus.LOGIN_FAILED_INVALID_CREDENTIALS : EmailLoginStatus.LOGIN_FAILED_SYSTEM_ERROR));
    }
}
