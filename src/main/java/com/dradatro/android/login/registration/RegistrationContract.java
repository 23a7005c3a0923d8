/*
 * Declares the registration screen's contracts: an interface of per-field validators, data access
 * and registration control; the View interface whose methods RegistrationContract$ViewViewProxy
 * records and replays; and an abstract Presenter that binds AbstractViewDelegate to View.
 */
package com.dradatro.android.login.registration;

import android.support.annotation.StringRes;

import o.bdh;
import common.AbstractViewDelegate;
import common.MvpView;
import app.core.RegistrationResult;

public interface RegistrationContract {

    public interface RegistrationPresenter {
        boolean isRegistrationRunning();

        void reset();

        void clearData();

        boolean isDataComplete();

        boolean isEmailValid(String email);

        bdh<RegistrationResult> register();

        boolean isPasswordValid(String password);

        void cancel();

        boolean isFirstNameValid(String firstName);

        void setData(RegistrationData registrationData);

        /**
         * Takes a nullable Long, the same type as RegistrationData.birthday, so a missing birthday
         * can be passed in as null.
         */
        boolean isBirthdayValid(Long birthday);

        boolean isLastNameValid(String lastName);

        RegistrationData getData();

        /**
         * Takes a CharSequence, while RegistrationData stores the country as an int countryId.
         */
        boolean isCountryValid(CharSequence country);

        RegistrationData getInitialData();
    }

    public interface View extends MvpView {
        void clearErrors();

        void fillForm(RegistrationData registrationData);

        void finishRegistration();

        void hideProgress();

        void setEmailErrorVisible(boolean visible);

        void setFormEnabled(boolean enabled);

        void setLoadingVisible(boolean visible);

        void setLoginButtonEnabled(boolean enabled);

        void setNewsletterChecked(boolean checked);

        void setPasswordFieldEnabled(boolean enabled);

        void setPasswordVisible(boolean visible);

        void setSubmitEnabled(boolean enabled);

        void showBirthdayError();

        void showCountryPicker();

        void showData(RegistrationData registrationData);

        void showDatePicker();

        void showErrorDialog(@StringRes int titleResId, @StringRes int messageResId);

        void showFieldErrors(String firstError, String secondError);

        void showNetworkError();

        void showProgress();

        void showSuccess();
    }

    /**
     * Passes View.class to the superclass constructor, so subclasses do not have to supply the
     * view type themselves.
     */
    public static abstract class Presenter extends AbstractViewDelegate<View> {
        public Presenter() {
            super(View.class);
        }
    }
}
