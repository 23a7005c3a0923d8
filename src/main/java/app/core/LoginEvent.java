/*
 * Carries one email-login or password-reset outcome, as a status from the nested enum, to
 * loginResults subscribers.
 */
package app.core;

public final class LoginEvent {
    final EmailLoginStatus type;

    public LoginEvent(final EmailLoginStatus status) {
        this.type = status;
    }

    public enum EmailLoginStatus {
        LOGIN_SUCCESS, CONFLICTING_USER, LOGIN_FAILED_INVALID_CREDENTIALS, LOGIN_FAILED_SYSTEM_ERROR, RESET_PASSWORD_SUCCESS, RESET_PASSWORD_FAILURE, NO_INTERNET
    }
}
