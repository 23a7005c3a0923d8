/*
 * Turns a password-reset reply into a LoginEvent on the view model's relay: any result emits
 * RESET_PASSWORD_SUCCESS and any error emits RESET_PASSWORD_FAILURE. Codes, payload and message
 * are ignored.
 */
package app.core;

import app.core.LoginEvent.EmailLoginStatus;

public final class PasswordResetListener implements ResultListener2 {
    final LoginViewModel viewModel;

    PasswordResetListener(LoginViewModel loginViewModel) {
        this.viewModel = loginViewModel;
    }

    @Override
    public final void onResult(int i, Object obj) {
        this.viewModel.loginResults.onNext(new LoginEvent(EmailLoginStatus.RESET_PASSWORD_SUCCESS));
    }

    @Override
    public final void onError(int i, Exception exception, String str) {
        this.viewModel.loginResults.onNext(new LoginEvent(EmailLoginStatus.RESET_PASSWORD_FAILURE));
    }
}
