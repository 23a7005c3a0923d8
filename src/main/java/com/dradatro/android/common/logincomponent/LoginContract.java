package com.dradatro.android.common.logincomponent;

import android.content.Intent;
import android.support.annotation.StringRes;

import com.dradatro.android.common.logincomponent.registration.RegistrationData;

import app.core.BasePresenter;
import app.core.ProfileView;

/**
 * Groups the login screen's View and Presenter types.
 */
public interface LoginContract {

    public interface View extends ProfileView {
        void hideProgress();

        void onLoginCompleted();

        /**
         * Asks the user for the device credentials stored for this app.
         */
        void requestStoredCredentials();

        /**
         * Offers to store the logged-in user's credentials; accountOrigin names the identity
         * provider, null for the app's own accounts.
         */
        void saveCredentials(String user, String accountOrigin);

        void setDocomoLoginVisible(boolean visible);

        void setGdprEnabled(boolean enabled);

        void setupView();

        void showAccountPicker();

        void showEmailLogin();

        /**
         * The first id is the title and the second is the message.
         */
        void showError(@StringRes int titleResId, @StringRes int messageResId);

        /**
         * Like showError, with the message formatted with args.
         */
        void showErrorWithArgs(@StringRes int titleResId, @StringRes int messageResId, String... args);

        void showLoginOptions();

        void showProgress();

        /**
         * Opens the registration form to complete data that a provider did not give.
         */
        void showRegistration(RegistrationData registrationData);

        void showTermsOfService(boolean forResult);

        void startDocomoLogin();

        void startGoogleLogin();

        /**
         * Runs the intent a provider needs to resolve a sign-in problem.
         */
        void startResolution(Intent intent);
    }

    /**
     * Binds BasePresenter to LoginContract.View; the screen releases it with destroy.
     */
    public abstract class Presenter extends BasePresenter<LoginContract.View> {
        public Presenter() {
            super(LoginContract.View.class);
        }

        /**
         * Nothing is loaded up front: the presenter starts its work when it is created.
         */
        @Override
        public void load() {
        }

        public abstract void destroy();
    }
}
