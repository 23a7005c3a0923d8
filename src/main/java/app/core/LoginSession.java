package app.core;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.util.DradatroBaseApplication;

import java.util.Locale;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Holds one connector per provider. All of them publish into the single stateSubject, so one
 * subscriber sees messages from every provider.
 */
public final class LoginSession {
    protected LoginObserver<LoginMessage> stateSubject;

    private final boolean tosRequired;

    /* package */final boolean ssoEnabled;
    /* package */Application application;

    final SsoLoginManager userCache;
    final FacebookLoginInteractor facebookConnector;
    final GoogleInteractor googleConnector;
    public final DocomoLoginProvider docomoConnector;

    /* package */final boolean gdprEnabled;
    public final UserData userData;

    private final boolean japanCheckEnabled;

    public LoginSession(boolean ssoEnabled, boolean tosRequired, boolean gdprEnabled, boolean japanCheckEnabled, UserData userData) {
        this.ssoEnabled = ssoEnabled;
        this.tosRequired = tosRequired;
        this.gdprEnabled = gdprEnabled;
        this.japanCheckEnabled = japanCheckEnabled;
        this.userData = userData;
        // stateSubject and application are assigned before the connectors because each connector
        // constructor receives them.
        stateSubject = LoginObserver.create();
        application = DradatroBaseApplication.getInstance();
        userCache = new SsoLoginManager(application, null);
        facebookConnector = new FacebookLoginInteractor(application, stateSubject, userData);
        googleConnector = new GoogleInteractor(application, stateSubject, userData);
        docomoConnector = new DocomoLoginProvider(application, stateSubject);
    }

    /**
     * Terms count as pending only when tosRequired is set and isSmartLockIncompatibleAndDisabled
     * reads false.
     */
    public final boolean isTermsPending() {
        if (tosRequired) {
            // Lazily creates the shared preferences. The same guard precedes every read of
            // userPreferences.
            if (PreferenceHolder.userPreferences == null) {
                PreferenceHolder.userPreferences = new UserPreferences();
            }
            if (!PreferenceHolder.userPreferences.isSmartLockIncompatibleAndDisabled.get().booleanValue()) {
                return true;
            }
        }
        return false;
    }

    public final void syncUserProfile() {
        UserSession session = UserSession.getInstance();
        session.gender.set(userData.getGender());
        // userData and its birthday must be non-null here, because longValue() unboxes the
        // birthday.
        session.setBirthday(userData.getBirthday().longValue());
        session.height.set(userData.getHeight());
        // Only a positive height turns userInchMetric off. A zero height keeps the stored unit
        // flag.
        if (userData.getHeight() > 0.0f) {
            session.userInchMetric.set(Boolean.valueOf(false));
        }
        session.weight.set(userData.getWeight());
        if (userData.getWeight() > 0.0f) {
            session.userLbsMetric.set(Boolean.valueOf(false));
        }

        // The upload starts only after every field is set. Its callback emits
        // PRESET_USERDATA_UPDATED, which triggers verification in the presenter.
        UserHelper.uploadUserData(new UserDataUpdateListener(this));
    }

    /*package*/ final void notifyUserDataUpdated() {
        stateSubject.onNext(new LoginMessage(LoginMessage.ResultType.PRESET_USERDATA_UPDATED));
    }

    public final boolean isJapanUser() {
        if (!japanCheckEnabled) {
            return false;
        }
        // The SIM country can be empty without a SIM, and then only the locale decides. Both sides
        // are lowercased with Locale.US, so "JP" and "jp" both match the target "jp".
        String countrySim = ((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        if (!TextUtils.isEmpty(countrySim)) {
            countrySim = countrySim.toLowerCase(Locale.US);
        }

        String countryLocale = Locale.getDefault().getCountry().toLowerCase(Locale.US);
        String targetCountry = Locale.JAPAN.getCountry().toLowerCase(Locale.US);

        // Calling equals on targetCountry tolerates a null or empty countrySim.
        return targetCountry.equals(countryLocale) || targetCountry.equals(countrySim);
    }

    /**
     * Returns a new observable that derives from the internal login state.
     *
     * @return the observable.
     */
    public final Observable<LoginMessage> observeLoginState() {
        // Routing through the as-observable operator hides the subject, so callers can subscribe
        // but cannot push messages into it.
        return stateSubject.asObservable();
    }

    /**
     * Continues the login or the registration of the given provider on the computation scheduler.
     *
     * @param connectorId the login provider id.
     * @param state true to register, false to log in.
     */
    public final void scheduleConnectorToggle(int connectorId, boolean state) {
        // fromCallable defers the connector work until subscription, and subscribeOn moves it onto
        // the computation scheduler. The subscription is not stored, so the presenter's destroy()
        // does not cancel it.
        // subscribe() without callbacks drops the result and rethrows an error (OnErrorNotImplemented).
        Observable.fromCallable(new DeferredConnectorToggle(this, connectorId, state)).subscribeOn(Schedulers.computation()).subscribe();
    }
}
