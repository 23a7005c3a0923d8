package com.dradatro.android.common.logincomponent.email;

import android.support.annotation.StringRes;

import app.core.BasePresenter;
import app.core.ProfileView;

/**
 * Groups the email login page's View and Presenter types.
 */
public interface EmailLoginContract {

    public interface View extends ProfileView {
        void clearErrors();

        void disableInputs();

        void hideProgress();

        void hideResetPasswordForm();

        void onLoginSucceeded();

        /**
         * The first id is the title and the second is the message.
         */
        void showError(@StringRes int titleResId, @StringRes int messageResId);

        void showInvalidEmail();

        void showLoginForm();

        void showProgress();

        void showResetPasswordForm();

        void showResetPasswordMessage(@StringRes int messageResId);
    }

    /**
     * Binds BasePresenter to EmailLoginContract.View; the page releases it with onDestroy.
     */
    public abstract class Presenter extends BasePresenter<EmailLoginContract.View> {
        public Presenter() {
            super(EmailLoginContract.View.class);
        }

        /**
         * Nothing is loaded up front: the page waits for the user's input.
         */
        @Override
        public void load() {
        }

        public abstract void onDestroy();
    }
}
