/*
 * Drives the registration screen. It listens to a registration presenter's result stream, restores
 * previously entered data into the view, validates input before passing it on, and turns view
 * actions into view flags. The constructor subscribes to the result observable on the io scheduler
 * and delivers results on the Android main thread. Each result disables the fields, then shows a
 * success message or the matching error. registrationData holds the latest data seen; attachView's
 * restored data and validateAndSubmit replace it. load() ends the subscription, so later results
 * are not shown.
 */
package app.core;

import com.dradatro.android.common.logincomponent.registration.RegistrationContract;
import com.dradatro.android.common.logincomponent.registration.RegistrationData;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the registration.
 */
public final class RegistrationPresenter2 extends RegistrationContract.ViewCommand {

    /**
     * Kept only so load() can unsubscribe.
     */
    private final Subscription subscription;
    private RegistrationContract.Presenter registration;
    private RegistrationData registrationData;
    /**
     * When false, pending data is cleared at construction and attachView marks the view valid.
     */
    private boolean isFromLogin;

    public RegistrationPresenter2(RegistrationPresenter registration, boolean isFromLogin) {
        this.registration = registration;
        this.isFromLogin = isFromLogin;

        // Registrations not started from login discard leftover pending data before subscribing.
        if (!isFromLogin) {
            registration.clearPendingData();
        }
        subscription = registration.getResultObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(registrationResult -> {
                    // Fields are disabled for every result, both success and error.
                    getView().setFieldsEnabled(false);
                    switch (registrationResult) {
                        case SUCCEEDED:
                            // The success message is keyed by the countryId of the current
                            // registrationData.
                            getView().showMessage(registrationData.countryId);
                            break;
                        case USER_ALREADY_EXISTS:
                            getView().showErrorMessage(R.string.error_registration_failed_title, R.string.user_already_exists);
                            break;
                        case SERVER_ERROR:
                            getView().showErrorMessage(R.string.registration_error_dradatro_server_generic_title,
                                    R.string.login_error_dradatro_server_generic_message);
                            break;
                        case NO_INTERNET:
                            getView().showErrorMessage(R.string.login_error_no_connection_title, R.string.login_error_no_connection_message);
                            break;
                    }
                });
        // Placeholder data with countryId 1, kept until attachView or validateAndSubmit replaces
        // it.
        this.registrationData = new RegistrationData();
        this.registrationData.countryId = 1;
        registration.loadInitialData();
    }

    @Override
    public void attachView(RegistrationContract.View view) {
        super.attachView(view);
        getView().setValid(!isFromLogin);
        // Saved data takes precedence over the presenter's registration data. If both are null,
        // nothing is restored.
        RegistrationData registerData = registration.getRegistrationData();
        RegistrationData savedData = registration.getSavedData();
        if (savedData != null) {
            handleRegistrationData(savedData);
        } else {
            if (registerData != null) {
                handleRegistrationData(registerData);
            }
        }
    }

    /**
     * Makes the data current, sets view state from its countryId group and from email, birthday
     * and gender validation, then shows the data. Example: countryId 5 with a valid email and an
     * invalid birthday triggers error, dialog, refresh, hideKeyboard, then clearFields.
     */
    private void handleRegistrationData(RegistrationData data) {
        this.registrationData = data;
        if (2 == data.countryId || 5 == data.countryId || 6 == data.countryId) {
            getView().showError();
            getView().showDialog();
            getView().refresh();
            if (Validation.isValidEmail(data.email)) {
                getView().hideKeyboard();
            } else {
                getView().showNextStep();
            }
            if (!Validation.isValidBirthday(data.birthday)) {
                getView().clearFields();
            }
            if (!Validation.isValidGender(data.gender)) {
                getView().setLoading(true);
            }
        } else {
            // Any other countryId reacts only to a valid gender or birthday.
            if (Validation.isValidGender(data.gender)) {
                getView().showProgress();
            }
            if (Validation.isValidBirthday(data.birthday)) {
                getView().reset();
            }
        }
        getView().showRegistrationData(data);
    }

    /**
     * Every check runs, so the view gets a flag for each failed field, not just the first.
     * hideLoading, hideError, hideSpinner, hideMessage and hideProgress reset these flags. Any
     * failure ends in finish() without submitting.
     */
    public void validateAndSubmit(RegistrationData data) {
        this.registrationData = data;
        boolean isValid = true;
        if (!registration.isValidPassword(registrationData.firstName)) {
            isValid = false;
            getView().setPending(true);
        }
        if (!registration.isValidLastName(registrationData.lastName)) {
            isValid = false;
            getView().setEnabled(true);
        }
        if (!registration.isValidFirstName(registrationData.email)) {
            isValid = false;
            getView().setVisible(true);
        }
        // The password is checked only when countryId is 1; other countries skip it.
        if (registrationData.countryId == 1 && !registration.isPasswordValid(registrationData.password)) {
            isValid = false;
            getView().setChecked(true);
        }
        if (!registration.isValidEmail(registrationData.gender)) {
            isValid = false;
            getView().setLoading(true);
        }
        if (!registration.isBirthdayValid(registrationData.birthday)) {
            isValid = false;
            getView().setSubmitEnabled(true);
        }

        if (!isValid) {
            getView().finish();
        }

        if (isValid) {
            // Valid data for countryId 6 or 2 is only shown back to the user, never handed on.
            if (data.countryId == 6 || data.countryId == 2) {
                getView().showUserData(data);
                return;
            }

            if (!registration.hasErrors()) {
                getView().showErrorMessage(R.string.login_error_no_connection_title, R.string.login_error_no_connection_message);
            } else if (!registration.isSubmitEnabled()) {
                getView().setBusy(true);
                return;
            } else {
                getView().setFieldsEnabled(true);
                registration.setRegistrationData(registrationData);
            }
        }
    }

    /**
     * Clears the busy flag set when submit was not enabled.
     */
    public void hideProgress() {
        getView().setBusy(false);
    }

    /**
     * Submits the current registrationData only when check is true; false does nothing.
     */
    public void continueRegistration(boolean check) {
        if (check) {
            getView().setFieldsEnabled(true);
            registration.setRegistrationData(registrationData);
        }
    }

    public void onCancel() {
        navigator.navigate(2);
    }

    /**
     * Unsubscribing is final. The subscription is never recreated, so results that arrive
     * afterwards are ignored.
     */
    @Override
    public void load() {
        subscription.unsubscribe();
    }

    /**
     * Resets the pending flag set by the first check in validateAndSubmit.
     */
    public void hideLoading() {
        getView().setPending(false);
    }

    public void hideError() {
        getView().setEnabled(false);
    }

    public void hideSpinner() {
        getView().setVisible(false);
    }

    public void hideMessage() {
        getView().setChecked(false);
    }
}
