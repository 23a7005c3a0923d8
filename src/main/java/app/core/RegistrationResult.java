/*
 * Outcomes of a registration attempt, emitted by RegistrationPresenter to its view.
 */
package app.core;

public enum RegistrationResult {
    NO_INTERNET,
    USER_ALREADY_EXISTS,
    SERVER_ERROR,
    SUCCEEDED
}
