/*
 * Base for login providers, sharing a connectivity check and the mapping of login outcomes to
 * LoginMessages. Subclasses and same-package listeners such as UserExistsListener push messages
 * into the shared resultSubject, mostly with providerId as the code. providerId also picks the
 * provider name used for error tracking. The helpers record analytics metrics and call the
 * project's tracking reporter as well.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.LoginMessage.ResultType;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.logincomponent.registration.RegistrationData;
import com.dradatro.android.common.util.DradatroBaseApplication;

public abstract class RegistrationProvider {
    /**
     * Holds the Application passed in, not an activity.
     */
    protected final Context context;
    protected LoginObserver<LoginMessage> resultSubject;
    protected final UserData userData;
    protected int providerId;

    public RegistrationProvider(Application application, LoginObserver loginObserver, UserData userData, int i) {
        this.context = application;
        this.resultSubject = loginObserver;
        this.userData = userData;
        this.providerId = i;
    }

    public void onRegistrationData(RegistrationData registrationData) {
    }

    protected final boolean hasInternet(Context loginActivity) {
        // "connectivity" is the ConnectivityManager service name; null network info means there is
        // no active network.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) loginActivity.getSystemService("connectivity")).getActiveNetworkInfo();
        boolean z = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (z) {
            return z;
        }
        this.resultSubject.onNext(new LoginMessage(ResultType.NO_INTERNET));
        return false;
    }

    protected final void handleLoginError(int statusCode, String email) {
        // Unknown provider ids, such as 4, are tracked with an empty name.
        String providerName = "";
        switch (this.providerId) {
            case 1:
                providerName = "dradatro";
                break;
            case 2:
                providerName = "facebook";
                break;
            case 3:
                providerName = "google_plus";
                break;
            case 5:
                providerName = "docomo";
                break;
            case 6:
                providerName = "google";
                break;
        }
        AuthTracker.trackLoginError(statusCode, providerName);
        // 401 maps to unauthorized. 403 maps to conflicting user and passes email along as the
        // message. Any other code maps to LOGIN_FAILED.
        if (statusCode == 401) {
            this.resultSubject.onNext(new LoginMessage(ResultType.LOGIN_ERROR_UNAUTHORIZED, this.providerId));
        } else if (statusCode == 403) {
            // A 403 is also reported to the tracking reporter as a login conflict for this
            // provider.
            AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackLoginConflict(DradatroBaseApplication.getInstance(), this.providerId);
            this.resultSubject.onNext(new LoginMessage(ResultType.LOGIN_ERROR_CONFLICTING_USER, this.providerId, email));
        } else {
            this.resultSubject.onNext(new LoginMessage(ResultType.LOGIN_FAILED, this.providerId));
        }
    }

    protected final void handleLoginResult(boolean z) {
        int i = this.providerId;
        // True records the registration metric and emits REGISTRATION_SUCCESS. False records the
        // login metric and emits LOGIN_SUCCESS.
        if (z) {
            AnalyticsTracker2.recordMetric("registration", "User", true);
            // A registration is also reported to the tracking reporter with the provider id.
            CommonTracker trackingReporter = AppConfig2.getInstance().projectConfiguration.getTrackingReporter();
            DradatroBaseApplication.getInstance();
            trackingReporter.trackRegistration(i);
        } else {
            AnalyticsTracker2.recordMetric("login", "User", true);
        }
        // Registrations are tracked as logins too, whenever a reporter is configured.
        if (AppConfig2.getInstance().projectConfiguration.getTrackingReporter() != null) {
            AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackLogin(DradatroBaseApplication.getInstance(), i, null);
        }
        if (z) {
            this.resultSubject.onNext(new LoginMessage(ResultType.REGISTRATION_SUCCESS, this.providerId));
        } else {
            this.resultSubject.onNext(new LoginMessage(ResultType.LOGIN_SUCCESS, this.providerId));
        }
    }

    /**
     * Sent, for example, by DocomoLoginProvider when a manual login comes before loginCompleted is
     * set.
     */
    protected final void handleTermsNotAccepted() {
        this.resultSubject.onNext(new LoginMessage(ResultType.NEED_TO_ACCEPT_TERMS_OF_SERVICE, this.providerId));
    }
}
