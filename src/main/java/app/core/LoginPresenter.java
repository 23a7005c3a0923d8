/*
 * Drives the login screen from user actions and from the session's stream of LoginMessage events.
 * The constructor either waits for a background SSO check or shows the login options at once, then
 * subscribes to the session's login state so that each message reaches onAuthEvent on the main
 * thread. onAuthEvent turns messages into view updates or into scheduled connector work: a known
 * user is logged in, an unknown one is registered, and a terms request parks the provider id until
 * onTermsOfServiceResult. onLoginSuccess, reached from SSO or from a success message, leads to
 * verifyDradatroLogin, whose positive answer finishes the login.
 */
package app.core;

import android.app.Activity;
import android.app.Application;

import com.dradatro.android.common.logincomponent.LoginContract;
import com.dradatro.android.common.logincomponent.registration.RegistrationData;
import com.dradatro.android.common.ui.activities.DocomoAuthActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the login screen.
 *
 * This class is responsible for triggering the right view updates for specific user actions.
 */
public final class LoginPresenter extends LoginContract.Presenter {
    /**
     * Supplies the flags, the provider connectors and the login-state stream whose messages come
     * back to onAuthEvent.
     */
    public final LoginSession session;

    /**
     * Provider id waiting on the terms dialog: set when a message asks for acceptance, then
     * consumed and nulled by onTermsOfServiceResult once the user accepts.
     */
    private CounterHolder pendingTerms;
    /**
     * Holds the SSO, login-state and post-login subscriptions so destroy() can drop them together;
     * work started by registerUser and scheduleConnectorToggle is not added here.
     */
    SubscriptionSet subscriptions;

    @Override
    public final void attachView(LoginContract.View profileView) {
        // The superclass call comes first so getView() returns the attached view before
        // setupView() runs.
        super.attachView(profileView);
        getView().setupView();
    }

    public LoginPresenter(LoginSession session) {
        this.session = session;
        subscriptions = new SubscriptionSet();

        // With SSO on, the login options stay hidden until the SSO result says no SSO is possible;
        // without SSO they are shown at once.
        if (session.ssoEnabled) {
            SubscriptionSet ssoSubscriptions = subscriptions;
            SsoLoginManager ssoHelper = session.userCache;
            Application application = session.application;
            // The SSO lookup runs on the io scheduler, and its result is observed on the main
            // thread because the handler touches the view.
            Observable<SsoLoginResult> ssoOnMain = Observable.fromCallable(new SsoLoginCallable(ssoHelper, application)::call)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            Consumer3 onSsoResult = new Consumer3<SsoLoginResult>() {
                @Override
                public final void call(SsoLoginResult ssoLoginResult) {
                    // Results map to view states: no SSO shows the options, several accounts show
                    // a picker, and success goes on to onLoginSuccess without hiding the progress.
                    switch (ssoLoginResult) {
                        case NO_SSO_POSSIBLE:
                            view.hideProgress();
                            showLoginScreen();
                            break;

                        case SSO_MULTI_USER:
                            view.hideProgress();
                            view.showAccountPicker();
                            break;

                        case LOGIN_SUCCESS:
                            onLoginSuccess();
                            break;

                        // Any other result leaves the view as it is.
                        default:
                    }
                }
            };
            // Without an error callback an error is rethrown (OnErrorNotImplemented).
            ssoSubscriptions.add(ssoOnMain.subscribe(onSsoResult));
        } else {
            showLoginScreen();
        }
        SubscriptionSet stateSubscriptions = subscriptions;
        // Each LoginMessage a connector pushes into the session arrives here on the main thread.
        Observable<LoginMessage> stateOnMain = session.observeLoginState().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Consumer3 onLoginMessage = new Consumer3<LoginMessage>() {
            @Override
            public final void call(LoginMessage loginMessage) {
                onAuthEvent(loginMessage);
            }
        };
        stateSubscriptions.add(stateOnMain.subscribe(onLoginMessage));

        // Announces the screen name on the default EventBus after the subscriptions are set up.
        EventBus.getDefault().post(new PendingNameEvent("login"));
    }

    /**
     * Both branches end in verifyDradatroLogin: with preset user data, the profile is copied into
     * UserSession and uploaded, the upload callback emits PRESET_USERDATA_UPDATED whatever its
     * result, and onAuthEvent turns that into verifyDradatroLogin; without preset data it is
     * called directly.
     */
    private void onLoginSuccess() {
        UserSession.getInstance().loginStatus.onNext(0);
        if (session.userData != null) {
            session.syncUserProfile();
        } else {
            verifyDradatroLogin();
        }
    }

    @Override
    public final void destroy() {
        // Unsubscribes everything held in the set, so results arriving later no longer reach the
        // view.
        subscriptions.clear();
    }

    public final void onFacebookLoginClicked(Activity loginActivity) {
        // Progress is shown before the connector starts authorizing with the given activity.
        getView().showProgress();
        session.facebookConnector.authorizeFacebook(loginActivity);
    }

    public final void onGoogleLoginClicked() {
        getView().showProgress();
        getView().startGoogleLogin();
    }

    public final void onDocomoLoginClicked() {
        // No progress is shown here; connectDocomo shows it when the auth result is handed in.
        getView().startDocomoLogin();
    }

    public final void onEmailLoginClicked() {
        view.showEmailLogin();
        // Announces the email login screen name on the default EventBus.
        EventBus.getDefault().post(new PendingNameEvent("login_dradatro"));
    }

    public final void completeLogin() {
        // Without accepted terms the dialog is shown instead; acceptance comes back through
        // onTermsOfServiceResult, which finishes the same way when no provider is pending.
        if (UserSession.getInstance().tosAccepted.get().booleanValue()) {
            // UserPreferences is created lazily, as elsewhere in this class, before the first-view
            // flag is set.
            if (PreferenceHolder.userPreferences == null) {
                PreferenceHolder.userPreferences = new UserPreferences();
            }
            PreferenceHolder.userPreferences.isFirstViewAfterLogin.set(Boolean.valueOf(true));
            view.onLoginCompleted();
        } else getView().showTermsOfService(true);
    }

    /**
     * Handles the user's answer to the terms of service.
     *
     * @param userDataPresent whether the terms of service were accepted.
     */
    public final void onTermsOfServiceResult(boolean userDataPresent) {
        // A true answer is stored as accepted terms; false only hides the progress and leaves
        // pendingTerms as it is.
        if (userDataPresent) {
            UserSession.getInstance().tosAccepted.set(Boolean.valueOf(userDataPresent));
            if (pendingTerms != null) {
                // The parked provider is now registered: for example, a held 6 runs
                // scheduleConnectorToggle(6, true), which calls prepareRegistration(true) on that
                // connector.
                session.scheduleConnectorToggle(pendingTerms.value, true);
                pendingTerms = null;
            } else {
                if (PreferenceHolder.userPreferences == null) {
                    PreferenceHolder.userPreferences = new UserPreferences();
                }
                PreferenceHolder.userPreferences.isFirstViewAfterLogin.set(Boolean.valueOf(true));
                view.onLoginCompleted();
            }
        } else {
            getView().hideProgress();
        }
    }

    public final void onGoogleConnectError() {
        // A connect failure for provider 6 is recorded as a failed metric and an error event
        // before the dialog.
        AnalyticsTracker2.recordMetric("google_connect", "User", false);
        AnalyticsTracker2.logEvent("user_google_connect_error", new EventParam[0]);
        getView().hideProgress();
        showProviderError(6);
    }

    public final void connectDocomo(DocomoAuthActivity.DocomoProfile authResult,
                                    String authorizationCode,
                                    String refreshToken) {
        AnalyticsTracker2.recordMetric("docomo_connect", "User", true);
        view.showProgress();
        DocomoLoginProvider docomo = session.docomoConnector;
        // The auth result and tokens are stored on the connector before the login is scheduled, so
        // they are already set whenever it runs.
        docomo.docomoSession = authResult;
        docomo.accessToken = authorizationCode;
        docomo.refreshToken = refreshToken;
        // DocomoAuthActivity has read the docomo user's profile already, so the login goes on.
        session.scheduleConnectorToggle(5, false);
    }

    public final void onDocomoConnectError(int errorCode) {
        AnalyticsTracker2.recordMetric("docomo_connect", "User", false);
        // The provider's error code travels as the event parameter.
        AnalyticsTracker2.logEvent("user_docomo_connect_error", new EventParam("rt_user_connect_error_code", errorCode));
        view.hideProgress();
        showProviderError(5);
    }

    public final void onLoginAborted() {
        // Cancelling only clears the progress; no message or dialog follows.
        view.hideProgress();
    }

    /**
     * Entry point for registering a new user.
     */
    public final void registerUser(final RegistrationData registrationData) {
        getView().showProgress();
        LoginSession session = this.session;
        if (registrationData != null) {
            // The task runs on the computation scheduler; the empty subscribe keeps no handle, so
            // destroy() cannot cancel it.
            Observable.fromCallable(new RegistrationTask(session, registrationData)).subscribeOn(Schedulers.computation()).subscribe();
        }
    }

    public final void attachActivity(LoginContract.View loginActivity) {
        // Same as attachView: attach first, then set up the view.
        super.attachView(loginActivity);
        getView().setupView();
    }

    public final void verifyDradatroLogin() {
        // Subscribes to the handler's result before onLoginStarted() runs, so the answer it emits
        // has a listener; true finishes the login, false shows the generic server error.
        final PostLoginActionHandler postLoginHandler = new PostLoginActionHandler();
        SubscriptionSet resultSubscriptions = subscriptions;
        Observable<Boolean> onMain = postLoginHandler.resultSubject.asObservable().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
        Consumer3 onResult = new Consumer3<Boolean>() {
            @Override
            public final void call(Boolean success) {
                if (success) {
                    if (PreferenceHolder.userPreferences == null) {
                        PreferenceHolder.userPreferences = new UserPreferences();
                    }
                    PreferenceHolder.userPreferences.isFirstViewAfterLogin.set(Boolean.valueOf(true));
                    view.onLoginCompleted();
                } else {
                    view.showError(
                            R.string.login_error_dradatro_server_generic_title,
                            R.string.login_error_dradatro_server_generic_message
                    );
                }
            }
        };
        resultSubscriptions.add(onMain.subscribe(onResult));
        postLoginHandler.onLoginStarted();
    }

    /**
     * The terms check is true only when terms are required and the stored incompatibility
     * preference is false; the extra login button shows only when the SIM or locale country is
     * Japan.
     */
    private void showLoginScreen() {
        getView().setGdprEnabled(session.gdprEnabled);
        if (session.isTermsPending()) {
            getView().requestStoredCredentials();
        }
        getView().setDocomoLoginVisible(session.isJapanUser());
        getView().showLoginOptions();
    }


    /**
     * In these messages errorCode carries the provider id (2, 5 or 6 for third parties), and for
     * conflicts message carries the email already in use.
     */
    public final void onAuthEvent(LoginMessage loginMessage) {
        switch (loginMessage.type) {
            case NEED_TO_ACCEPT_TERMS_OF_SERVICE:
                // The provider id is parked until the user answers the terms dialog.
                pendingTerms = new CounterHolder(loginMessage.errorCode);
                view.showTermsOfService(true);
                break;
            case USER_EXISTS:
                // Known user: false makes DeferredConnectorToggle log in with that provider.
                session.scheduleConnectorToggle(loginMessage.errorCode, false);
                break;
            case USER_NOT_EXISTS:
                // Unknown user: true makes it register instead.
                session.scheduleConnectorToggle(loginMessage.errorCode, true);
                break;
            case LOGIN_FAILED:
            case CHECK_USER_EXISTS_FAILED:
            case LOGIN_ERROR_UNAUTHORIZED:
            case LOGIN_ERROR_PROVIDER_CONNECTION:
                // All four failures share one handling: progress off and the provider's error
                // dialog.
                view.hideProgress();
                showProviderError(loginMessage.errorCode);
                break;
            case LOGIN_ERROR_PROVIDER_AUTH:
                // The progress stays visible while the view runs the resolution intent.
                getView().startResolution(loginMessage.intent);
                break;
            case LOGIN_ERROR_CONFLICTING_USER:
                view.hideProgress();
                int provider = loginMessage.errorCode;
                String conflictingEmail = loginMessage.message;

                // Provider 5 gets its own message with only the email; any other id also names the
                // provider, and an unknown id uses an empty name.
                if (provider == 5) {
                    getView().showErrorWithArgs(
                            R.string.docomo_connect_error_user_already_connected_title,
                            R.string.docomo_connect_error_user_already_connected_message,
                            conflictingEmail
                    );
                } else {
                    String providerName = provider == 2
                            ? "Facebook"
                            : provider == 5
                            ? "Docomo"
                            : provider == 6
                            ? "Google"
                            : "";

                    getView().showErrorWithArgs(
                            R.string.login_error_third_party_conflicting_user_title,
                            R.string.login_error_third_party_conflicting_user_message,
                            conflictingEmail,
                            providerName
                    );
                }
                break;
            case PRESET_USERDATA_UPDATED:
                // Arrives after the profile upload started by onLoginSuccess reports back.
                verifyDradatroLogin();
                break;
            case LOGIN_SUCCESS:
            case REGISTRATION_SUCCESS:
                final int providerId = loginMessage.errorCode;

                // With terms pending, the credentials are offered for saving instead of finishing
                // here: the email plus an account-type string for providers 2, 5 or 6, or null
                // otherwise; an empty email saves nothing.
                if (session.isTermsPending()) {
                    if (UserSession.getInstance().email.get().length() > 0) {
                        final String user = UserSession.getInstance().email.get().toString();
                        final String providerName = providerId == 2
                                ? "https://www.facebook.com"
                                : providerId == 5
                                ? "https://www.nttdocomo.co.jp"
                                : providerId == 6
                                ? "https://accounts.google.com"
                                : null;

                        getView().saveCredentials(user, providerName);
                    }
                } else {
                    // Otherwise the login finishes through onLoginSuccess.
                    onLoginSuccess();
                }
                break;
            case USER_CANCELLED:
                getView().hideProgress();
                break;

            case REGISTRATION_MISSING_USER_DATA:
                view.hideProgress();
                // Without registration data only the progress is hidden.
                if (loginMessage.registrationData != null) {
                    getView().showRegistration(loginMessage.registrationData);
                }
                break;

            case REGISTRATION_FAILED:
                view.hideProgress();
                view.showError(
                        R.string.registration_error_dradatro_server_generic_title,
                        R.string.login_error_dradatro_server_generic_message
                );
                break;

            case NO_INTERNET:
                view.hideProgress();
                view.showError(
                        R.string.login_error_no_connection_title,
                        R.string.login_error_no_connection_message
                );
                break;
        }
    }

    private void showProviderError(int serviceType) {
        // Maps the provider id to a display name; id 1 skips the name and shows the generic server
        // error, and ids other than 1, 2, 5 and 6 get the third-party message with an empty name.
        String providerName = serviceType == 2
                ? "Facebook"
                : serviceType == 5
                ? "Docomo"
                : serviceType == 6
                ? "Google"
                : "";

        if (serviceType == 1) {
            view.showError(
                    R.string.login_error_dradatro_server_generic_title,
                    R.string.login_error_dradatro_server_generic_message
            );
        } else {
            view.showErrorWithArgs(
                    R.string.login_error_third_party_server_generic_title,
                    R.string.login_error_third_party_server_generic_message,
                    providerName
            );
        }
    }

    /**
     * Shows no-connection dialog.
     */
    final void showNoConnectionError() {
        // Progress is hidden before the dialog, as in the NO_INTERNET branch of onAuthEvent.
        view.hideProgress();
        view.showError(
                R.string.login_error_no_connection_title,
                R.string.login_error_no_connection_message
        );
    }
}
