/*
 * Carries one login or registration outcome to LoginObserver subscribers. It holds a fixed result
 * type plus whichever payload the chosen constructor sets; the other fields stay null or zero.
 */
package app.core;

import android.content.Intent;

import com.dradatro.android.common.logincomponent.registration.RegistrationData;

public final class LoginMessage {
    public final ResultType type;
    /**
     * In the providers shown, this holds the provider id rather than an HTTP status; for example,
     * a LOGIN_SUCCESS from Docomo carries 5.
     */
    public int errorCode;
    public Intent intent;
    /**
     * Set only by the three-argument constructor; for LOGIN_ERROR_CONFLICTING_USER it carries the
     * email.
     */
    public String message;
    public RegistrationData registrationData;

    public enum ResultType {
        USER_CANCELLED,
        NO_INTERNET,
        LOGIN_SUCCESS,
        LOGIN_FAILED,
        LOGIN_ERROR_UNAUTHORIZED,
        LOGIN_ERROR_CONFLICTING_USER,
        REGISTRATION_SUCCESS,
        REGISTRATION_FAILED,
        REGISTRATION_MISSING_USER_DATA,
        CHECK_USER_EXISTS_FAILED,
        USER_EXISTS,
        USER_NOT_EXISTS,
        LOGIN_ERROR_PROVIDER_CONNECTION,
        LOGIN_ERROR_PROVIDER_AUTH,
        PRESET_USERDATA_UPDATED,
        NEED_TO_ACCEPT_TERMS_OF_SERVICE
    }

    public LoginMessage(ResultType resultType) {
        this.type = resultType;
    }

    public LoginMessage(ResultType resultType, RegistrationData registrationData) {
        this.type = resultType;
        this.registrationData = registrationData;
    }

    public LoginMessage(ResultType resultType, int i) {
        this.type = resultType;
        this.errorCode = i;
    }

    public LoginMessage(ResultType resultType, int i, String str) {
        this.type = resultType;
        this.errorCode = i;
        this.message = str;
    }

    public LoginMessage(ResultType resultType, Intent intent) {
        this.type = resultType;
        this.intent = intent;
    }
}
