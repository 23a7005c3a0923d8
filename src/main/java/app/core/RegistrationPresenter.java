/*
 * Backs the email registration screen. It validates form fields, builds a RegisterUserRequest from
 * the entered data and device settings, and runs it through a RegistrationTask that answers
 * through the RegistrationListener methods. Those outcomes become RegistrationResult values on a
 * serialized relay, which the view reads through getRequestObservable. Terms acceptance is kept in
 * the UserSession singleton.
 */
package app.core;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.logincomponent.registration.RegistrationContract;
import com.dradatro.android.common.logincomponent.registration.RegistrationData;
import com.dradatro.android.common.util.DradatroBaseApplication;

import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public final class RegistrationPresenter implements RegistrationContract.Presenter, RegistrationTask.RegistrationListener {
    private final RegistrationData initialData;
    private final UserData initialUserData;
    private RegistrationData pendingData;
    private Application application = DradatroBaseApplication.getInstance();
    private RegisterUserRequest registerRequest;
    private Relay<RegistrationResult, RegistrationResult> resultSubject;

    public RegistrationPresenter(RegistrationData initialData, UserData initialUserData) {
        LoginObserver subject = LoginObserver.create();
        // Serialized so results from task callbacks are delivered one at a time.
        this.resultSubject = ((Object) subject).getClass() == SerializedOperator.class ? (SerializedOperator) (Object) subject : new SerializedOperator<>(subject);
        this.initialData = initialData;
        this.initialUserData = initialUserData;
    }

    @Override
    public final void setRegistrationData(RegistrationData data) {
        Long birthday;
        if (data.birthday != null) {
            // Adds the device's UTC offset at that instant, so local midnight becomes UTC midnight
            // of the same date; in UTC+2, 22:00 UTC of the previous day moves to 00:00 UTC of the
            // chosen day.
            birthday = Long.valueOf(data.birthday.longValue() + (long) TimeZone.getDefault().getOffset(data.birthday.longValue()));
        } else {
            birthday = null;
        }
        String countryCode = CommonUtils.getNetworkCountry(this.application);
        UserData userData = new UserData();
        userData.setFirstName(data.firstName);
        userData.setLastName(data.lastName);
        userData.setGender(data.gender);
        userData.setBirthday(birthday);
        userData.setLocale(Locale.getDefault().toString());
        userData.setCountryCode(countryCode);
        // Unit is 0 when Validation.isMetricCountry accepts the network country, and 1 otherwise.
        userData.setUnit(Validation.isMetricCountry(countryCode) ? (byte) 0 : (byte) 1);
        // Terms are sent as accepted regardless of the session flag.
        userData.setAgbAccepted(true);
        userData.setTimeZone(TimeZone.getDefault().getID());
        RegisterUserRequest registerUserRequest = new RegisterUserRequest();
        registerUserRequest.setEmail(data.email);
        registerUserRequest.setPassword(data.password);
        registerUserRequest.setUserData(userData);
        this.registerRequest = registerUserRequest;
        // Kept for onRegistrationSucceeded, which reads its countryId for tracking.
        this.pendingData = data;
        RegistrationTask task = new RegistrationTask(this.application);
        task.imagePath = data.nickname;
        task.registerUserRequest = this.registerRequest;
        task.listener = this;
        // Returns before the outcome is known; the task answers through onRegistrationSucceeded or
        // onRegistrationFailed because this presenter is its listener.
        task.registerUser();
    }

    @Override
    public final boolean isValidPassword(String password) {
        return Validation.isValidPassword(password);
    }

    @Override
    public final boolean isValidLastName(String lastName) {
        return Validation.isValidPassword(lastName);
    }

    @Override
    public final boolean isValidFirstName(String firstName) {
        return Validation.isValidName(firstName);
    }

    @Override
    public final boolean isPasswordValid(String password) {
        return Validation.isPasswordValid(password);
    }

    @Override
    public final boolean isValidEmail(String email) {
        return Validation.isValidText(email);
    }

    @Override
    public final boolean isBirthdayValid(Long birthday) {
        return Validation.isValidBirthday(birthday);
    }

    /**
     * Lifts the relay through AsStreamOperator into a new EventStream, so callers can subscribe
     * but cannot push values into the relay.
     */
    @Override
    public final EventStream<RegistrationResult> getRequestObservable() {
        // Expose the relay only as a plain stream
        EventStream source = this.resultSubject;
        AsStreamOperator operator = AsStreamOperator.Holder.INSTANCE;
        return EventStream.create(new LiftedOnSubscribe(source.onSubscribe, operator));
    }

    @Override
    public final boolean isNetworkConnected() {
        // A null active network counts as disconnected; connecting states count as connected.
        NetworkInfo networkInfo = ((ConnectivityManager) DradatroBaseApplication.getInstance().getSystemService("connectivity")).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public final void postRegisterEvent() {
        EventBus.getDefault().post(new PendingNameEvent("register"));
    }

    @Override
    public final RegistrationData getRegistrationData() {
        // Prefill comes from the existing user record; null when there is none.
        if (this.initialUserData != null) {
            return RegistrationData.fromUserData(this.initialUserData);
        }
        return null;
    }

    @Override
    public final RegistrationData getSavedData() {
        return this.initialData;
    }

    @Override
    public final void setTermsAccepted() {
        UserSession.getInstance().termsAccepted.set(Boolean.valueOf(true));
    }

    @Override
    public final boolean isTermsAccepted() {
        return ((Boolean) UserSession.getInstance().termsAccepted.get()).booleanValue();
    }

    @Override
    public final void onRegistrationSucceeded() {
        // Relies on setRegistrationData having stored pendingData before the task reports success.
        AppConfig.getInstance().configuration.getTrackingReporter().trackRegistration(this.pendingData.countryId);
        this.resultSubject.onNext(RegistrationResult.SUCCEEDED);
    }

    @Override
    public final void onRegistrationFailed(int error, RegistrationResult result) {
        // The error is tracked first, then the task's result is forwarded unchanged.
        AuthTracker.trackRegistrationError(error, "dradatro");
        this.resultSubject.onNext(result);
    }
}
