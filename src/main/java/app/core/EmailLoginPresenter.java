/*
 * Drives an email login screen that has a second mode for resetting a password. The constructor
 * subscribes to the view model's loginResults stream and turns each LoginEvent into view calls on
 * the main thread. login() validates the input, checks connectivity, then either requests a
 * password reset or logs in, depending on resetPasswordPending. onForgotPasswordClicked sets that
 * flag, while handleBack and any reset result clear it. A missing connection is reported by
 * pushing NO_INTERNET into the same stream, so the subscription updates the view. onDestroy drops
 * the subscription.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradatro.android.common.logincomponent.email.EmailLoginContract;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class EmailLoginPresenter extends EmailLoginContract.Presenter {
    /**
     * Holds the loginResults subscription made in the constructor; onDestroy clears it.
     */
    SubscriptionSet subscriptions;

    private final LoginViewModel viewModel;
    /**
     * True while the reset form is shown; while it is set, login() requests a password reset and
     * does not log in.
     */
    private boolean resetPasswordPending;

    public EmailLoginPresenter(final LoginViewModel viewModel) {
        this.viewModel = viewModel;

        this.subscriptions = new SubscriptionSet();
        // The buffer keeps events that arrive faster than they are handled. observeOn moves
        // delivery to the main thread, so the view calls below run on the UI thread.
        this.subscriptions.add(this.viewModel.loginResults.onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LoginEvent>() {
            @Override
            public final void call(final LoginEvent event) {
                // CONFLICTING_USER has no case here, so that status changes nothing in the view.
                switch (event.type) {
                    case NO_INTERNET: {
                        EmailLoginPresenter.this.getView().hideProgress();
                        EmailLoginPresenter.this.getView().showError(R.string.login_error_no_connection_title, R.string.login_error_no_connection_message);
                        break;
                    }
                    // Progress is not hidden on success; the view's onLoginSucceeded handles what
                    // comes next.
                    case LOGIN_SUCCESS: {
                        EmailLoginPresenter.this.getView().onLoginSucceeded();
                        break;
                    }
                    case LOGIN_FAILED_INVALID_CREDENTIALS: {
                        EmailLoginPresenter.this.getView().hideProgress();
                        EmailLoginPresenter.this.getView().showError(R.string.email_login_error_login_failed_title, R.string.email_login_error_login_failed_message);
                        break;
                    }
                    case LOGIN_FAILED_SYSTEM_ERROR: {
                        EmailLoginPresenter.this.getView().hideProgress();
                        EmailLoginPresenter.this.getView().showError(R.string.login_error_dradatro_server_generic_title, R.string.login_error_dradatro_server_generic_message);
                        break;
                    }
                    // Success and failure show the same confirmation message, then leave reset
                    // mode so the next login() call logs in again.
                    case RESET_PASSWORD_SUCCESS:
                    case RESET_PASSWORD_FAILURE: {
                        EmailLoginPresenter.this.getView().hideProgress();
                        EmailLoginPresenter.this.getView().showResetPasswordMessage(R.string.forgot_password_confirmation_message);
                        EmailLoginPresenter.this.resetPasswordPending = false;
                        EmailLoginPresenter.this.getView().hideResetPasswordForm();
                        break;
                    }
                }
            }
        }));

        // Posted on the default EventBus once for each presenter that is constructed.
        EventBus.getDefault().post(new PendingNameEvent("login_dradatro"));
    }

    @Override
    public final void onDestroy() {
        // After this, events still sent to loginResults no longer reach the view.
        this.subscriptions.clear();
    }

    /**
     * In reset mode only the email is checked and the password is ignored. Otherwise both must
     * pass before a login request is sent.
     */
    public final void login(final String email, final String password) {
        final boolean validEmail = Validation.isValidEmail(email);
        // Expects a non-null password; a null one throws a NullPointerException here.
        final boolean passwordPresent = password.length() > 0;
        getView().clearErrors();

        // Progress is shown and inputs are disabled only once the email is valid, so an invalid
        // email leaves the form usable.
        if (this.resetPasswordPending) {
            if (validEmail) {
                getView().showProgress();
                getView().disableInputs();

                final LoginViewModel viewModel = this.viewModel;
                final String email1 = email;

                // getActiveNetworkInfo returns null when there is no active network, which counts
                // as offline.
                final ConnectivityManager connMgr = (ConnectivityManager) viewModel.application.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                final boolean internetWorking = networkInfo != null && networkInfo.isConnectedOrConnecting();
                if (!internetWorking) {
                    // Goes through loginResults, so the subscription hides the progress and shows
                    // the no-connection error.
                    viewModel.loginResults.onNext(new LoginEvent(LoginEvent.EmailLoginStatus.NO_INTERNET));
                    return;
                }
                WebService.resetPassword(new ResetPasswordTransformer(email1), new PasswordResetListener(viewModel));
            } else {
                getView().showInvalidEmail();
            }
        } else if (!validEmail || !passwordPresent) {
            if (!validEmail) {
                getView().showInvalidEmail();
            } else if (!passwordPresent) {
                // An empty password gets the same message as wrong credentials.
                getView().showError(R.string.email_login_error_login_failed_title, R.string.email_login_error_login_failed_message);
            }
        } else {
            getView().showProgress();
            getView().disableInputs();

            final LoginViewModel viewModel = this.viewModel;
            final ConnectivityManager connMgr = (ConnectivityManager) viewModel.application.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            final boolean internetWorking = networkInfo != null && networkInfo.isConnectedOrConnecting();
            if (!internetWorking) {
                viewModel.loginResults.onNext(new LoginEvent(LoginEvent.EmailLoginStatus.NO_INTERNET));
                return;
            }
            // Stored credentials are logged out before the new login request is sent.
            CredentialStore.getInstance(viewModel.application).logout();
            final LoginViewModelHandler responseHandler = new LoginViewModelHandler(viewModel, WebService.LoginProvider.Dradatro, viewModel.application, email);
            // The email credentials take the first slot. The Facebook login in this package fills
            // the second slot and leaves this one null.
            WebService.loginUser(new EmailLoginTransformer(email, password), null, responseHandler);
        }
    }

    public final void onForgotPasswordClicked() {
        this.resetPasswordPending = true;

        // The forgot_password event is posted only when a tracking reporter is configured.
        if (AppConfig2.getInstance().projectConfiguration.getTrackingReporter() != null) {
            EventBus.getDefault().post(new PendingNameEvent("forgot_password"));
        }

        getView().showResetPasswordForm();
    }

    public final void onCredentialsChanged() {
        // While the reset form is up, editing the fields does not switch back to the login form.
        if (!this.resetPasswordPending) {
            getView().showLoginForm();
        }
    }

    /**
     * Returns true when Back was used to leave reset mode, and false when the caller should handle
     * Back itself.
     */
    public final boolean handleBack() {
        if (this.resetPasswordPending) {
            getView().hideResetPasswordForm();
            this.resetPasswordPending = false;
            return true;
        } else {
            return false;
        }
    }
}
