/*
 * Declares three roles for registration: View lists the calls a presenter can make on the screen,
 * Presenter lists field checks, data access and submit, and ViewCommand ties BasePresenter to the
 * View type. The proxy in this package implements every View method by recording the call.
 */
package com.dradatro.android.common.logincomponent.registration;

import android.support.annotation.StringRes;

import app.core.BasePresenter;
import app.core.Observable2;
import app.core.ProfileView;
import app.core.RegistrationResult;

public interface RegistrationContract {

    public interface View extends ProfileView {
        void clearFields();

        void finish();

        void hideKeyboard();

        void refresh();

        void reset();

        void setBusy(boolean z);

        void setChecked(boolean z);

        void setEnabled(boolean z);

        void setFieldsEnabled(boolean z);

        void setLoading(boolean z);

        void setPending(boolean z);

        void setSubmitEnabled(boolean z);

        void setValid(boolean z);

        void setVisible(boolean z);

        void showDialog();

        void showError();

        /**
         * Title first, message second; both are marked as string resource ids, unlike the single
         * int of showMessage.
         */
        void showErrorMessage(@StringRes int i, @StringRes int i2);

        void showMessage(int i);

        void showNextStep();

        void showProgress();

        void showRegistrationData(RegistrationData registrationData);

        void showUserData(RegistrationData registrationData);
    }

    public abstract class ViewCommand extends BasePresenter<RegistrationContract.View> {
        public ViewCommand() {
            // Hands RegistrationContract.View.class to BasePresenter, so each subclass gets the
            // view type through a no-argument constructor.
            super(RegistrationContract.View.class);
        }
    }

    public interface Presenter {
        void clearErrors();

        RegistrationData getRegistrationData();

        Observable2<RegistrationResult> getRequestObservable();

        RegistrationData getSavedData();

        boolean hasErrors();

        /**
         * Takes a boxed Long, the same type as RegistrationData.birthday, which may hold null.
         */
        boolean isValidBirthday(Long l);

        boolean isValidEmail(String str);

        boolean isValidFirstName(String str);

        boolean isValidGender(String str);

        boolean isValidLastName(String str);

        boolean isValidPassword(String str);

        boolean isValidSubmit();

        void setRegistrationData(RegistrationData registrationData);

        void submit();
    }
}
