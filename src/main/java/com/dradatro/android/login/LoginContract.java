/*
 * Declares the login screen's contract: the View commands the screen accepts, the Presenter
 * operations it calls, and a typed base that ties the abstract view delegate to the View
 * interface. The view proxy implements every View method with one action each, so a method added
 * here also needs a matching dispatching method and action class there, or the proxy will not
 * compile.
 */
package com.dradatro.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.FractionRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.dradatro.android.login.docomo.DocomoAuthActivity;
import com.dradatro.android.login.registration.RegistrationData;

import common.AbstractViewDelegate;
import common.ActivityResultData;
import common.LoginResult;
import common.MvpView;
import common.RegistrationResult;
import o.bdh;

public interface LoginContract
{

    interface View extends MvpView {
        void setProgressVisible(boolean isProgressVisible);

        void setButtonsEnabled(boolean buttonsEnabled);

        void showProgress();

        void hideProgress();

        void showRegistrationForm();

        void hideKeyboard();

        /**
         * cancelBtnText is a plain int with no resource annotation. The proxy forwards it under
         * the name value.
         */
        void showDialogWithButtons(@DrawableRes int icon, @ColorRes int cancelBtnColor, int cancelBtnText, @StringRes int title, @StringRes int message);

        /**
         * Varargs reach implementations as a String array, which the proxy stores and passes on as
         * received.
         */
        void showDialog(@StringRes int title, @StringRes int message, String... args);

        void showToast(@StringRes int title, @StringRes int message);

        void showRegistrationData(RegistrationData registrationData);

        void clearErrors();

        void startIntent(Intent intent);

        void showErrorRes(@DrawableRes int errorImageRes);

        void setLoginEnabled(boolean isEnabled);

        void showImage(String imageUrl, @DrawableRes int errorImageRes);

        void showMessage(String imageUrl, String errorMsg);

        void showDismissed();

        void showContent();

        void showLoginSuccess();

        void showInfo(String email, String password);

        void onRegistrationDone();

        void finishView();

        void setEnabled(boolean enabled);

        void setVisible(boolean visible);
    }

    interface Presenter
    {
        void onLoginClicked();

        @DrawableRes
        int getLogoRes();

        @ColorRes
        int getAccentColor();

        @FractionRes
        int getWidthFraction();

        void onEmailChanged(String email);

        boolean isInputValid();

        void onRegisterClicked();

        boolean hasNetwork();

        void attachActivity(Activity activity);

        void onAuthFinished();

        /**
         * restoreState requires a non-null bundle, while saveState carries no such annotation.
         */
        void restoreState(@NonNull Bundle bundle);

        bdh<LoginResult> getLoginResult();

        void resetPassword();

        boolean isRegistrationEnabled();

        boolean canRegister();

        String getEmail();

        boolean isLoggedIn();

        String getStringById(int resId);

        void selectTab(int tabIndex);

        boolean isInProgress();

        void startLoginFlow(Activity activity);

        bdh<RegistrationResult> getRegistrationResult();

        void submitRegistration(RegistrationData registrationData);

        void authenticateDocomo(DocomoAuthActivity.DocomoAuthResult result, String errorMsg, String userId);

        boolean isAuthenticated();

        void setFieldEnabled(int flags, boolean loginEnabled);

        void saveState(Bundle outState);

        void handleResult(ActivityResultData activityResult);

        void release();

        void setLoading(boolean isLoading);
    }

    abstract class TypedViewBase extends AbstractViewDelegate<View>
    {
        public TypedViewBase() {
            // Passing the class object gives the delegate the View type at runtime, which the
            // generic parameter alone cannot supply because of type erasure.
            super(View.class);
        }
    }
}
