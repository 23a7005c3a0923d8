/*
 * Runs the first registration step. The email, password and password confirmation fields are bound
 * fields checked by annotation validators. The next command validates them, asks the server
 * whether the user already exists, and then either shows a dialog or moves on to
 * Register2Activity. Validation errors come back as the string keys declared here, and
 * toastValidationResult maps them to a single dialog message. While the existence check runs, the
 * activity shows its loading view, and each callback path hides it before doing anything else.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

import com.compuware.a.a.a.a.d;
import com.dradatro.android.webservice.callback.ApiCallback;
import com.dradatro.android.webservice.ApiClient;
import com.dradatro.android.common.ui.activities.Register2Activity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.network.FileUtil;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.observables.LongObservable;
import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidationResult;
import gueei.binding.validation.validators.EqualsTo;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

public class Registration1ViewModel
{


    public Registration1ViewModel()
    {

    }

    @Required(ErrorMessage=INVALID_EMAIL)
    @RegexMatch(ErrorMessage=INVALID_EMAIL, Pattern="[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
    public Observable<CharSequence> email = new Observable(CharSequence.class, "");

    /**
     * These keys are both the ErrorMessage values of the validators and the values
     * toastValidationResult tests for, so a changed key must change in both places or its message
     * is no longer shown.
     */
    private static final String INVALID_EMAIL = "invalidEmail";
    private static final String PASSWORDS_DIFFER = "passwordsDiffer";
    private static final String PASSWORD_LENGTH = "passwordLength";

    /**
     * Any six or more characters are accepted, so "abc12" fails and "abc123" passes; a too-short
     * value and an empty one both report PASSWORD_LENGTH.
     */
    @Required(ErrorMessage=PASSWORD_LENGTH)
    @RegexMatch(ErrorMessage=PASSWORD_LENGTH, Pattern=".{6,}")
    public Observable<CharSequence> password = new Observable(CharSequence.class, "");

    /**
     * EqualsTo compares against the field named "password", so renaming that field breaks this
     * check; an empty confirmation reports the same differ key.
     */
    @EqualsTo(Observable="password", ErrorMessage=PASSWORDS_DIFFER)
    @Required(ErrorMessage=PASSWORDS_DIFFER)
    public Observable<CharSequence> confirmPassword = new Observable(CharSequence.class, "");


    public Observable<String> fbAccessToken = new Observable(String.class, "");
    public LongObservable fbAccessTokenExpirationDate = new LongObservable(0L);

    /**
     * Of the Facebook fields only this id is sent by the next command, and it goes out as -1 until
     * something sets it.
     */
    public Observable<Long> fbUserId = new Observable(Long.class, -1L);


    public Command next = new Command()
    {
        @Override
        public void Invoke(View view, Object... args)
        {
            if (view.getContext() instanceof DradatroBaseFragmentActivity)
            {
                final DradatroBaseFragmentActivity activity = (DradatroBaseFragmentActivity) view.getContext();

                // Validates the step model reached through the ViewModel singleton; the request
                // below reads this object's email and fbUserId.
                ValidationResult validationRegistration1Result = ModelValidator.ValidateModel(ViewModel.getInstance().getRegistrationViewModel().getRegistration1ViewModel());

                if (validationRegistration1Result.isValid())
                {
                    activity.showLoadingView();

                    // input is valid, check whether the user already exists
                    ApiClient.checkUserExists(FileUtil.createRequest(
                            email.get().toString(), fbUserId.get().longValue()), new ApiCallback() {
                        @Override
                        public void onSuccess(int method, Object result) {
                            activity.hideLoadingView();

                            CheckUserExistResponse response = (CheckUserExistResponse) result;
                            // A null exists flag is treated like false, so the user moves on to
                            // the next step.
                            if (response.getExists() != null && response.getExists()) { // user exists
                                // The dialog is posted through runOnUiThread so that it is built
                                // on the main thread, whichever thread delivers the callback.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Dialog registerFailedDialog = DialogHelper.createDialog(
                                                activity,
                                                R.string.error_registration_failed_title,
                                                R.string.user_already_exists);
                                        DialogHelper.showDialog(activity, registerFailedDialog);
                                    }
                                });
                            } else { // user does not exist

                                Intent i = new Intent(activity, Register2Activity.class);

                                activity.startActivity(i);
                                // Finishing removes this step from the back stack, so Back from
                                // the second step does not return here.
                                activity.finish();
                            }
                        }

                        @Override
                        public void onError(final int errorCode, final Exception exception, String response) {
                            activity.hideLoadingView();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Status 460 gets the same already-exists dialog as a true
                                    // exists flag, -500 gets the network error text, and every
                                    // other code gets the server error text.
                                    switch(errorCode) {
                                        case 460:
                                            Dialog registerFailedDialog = DialogHelper.createDialog(
                                                    activity,
                                                    R.string.error_registration_failed_title,
                                                    R.string.user_already_exists);
                                            DialogHelper.showDialog(activity, registerFailedDialog);
                                            break;
                                        case -500:
                                            Dialog invalidRequestDialog = DialogHelper.createDialog(
                                                    activity,
                                                    R.string.error_registration_failed_title,
                                                    R.string.network_error);
                                            DialogHelper.showDialog(activity, invalidRequestDialog);
                                            break;
                                        default:
                                            Dialog defaultDialog = DialogHelper.createDialog(
                                                    activity,
                                                    R.string.error_registration_failed_title,
                                                    R.string.network_error_server
                                            );
                                            DialogHelper.showDialog(activity, defaultDialog);
                                            break;
                                    }

                                }
                            });
                        }
                    });
                }
                else
                {
                    toastValidationResult(activity, validationRegistration1Result);
                }
            }
        }
    };


    /**
     * Turns the validation error keys into one dialog message. The branches are tried in the order
     * email, password length, passwords differ, and the first whose d.a call returns true picks
     * the message. So at most one dialog appears, and none appears when no branch matches or the
     * error list is null or empty. The Context is cast to Activity, so callers must pass an
     * Activity.
     */
    final void toastValidationResult(final Context activity, ValidationResult validationResult)
    {
        String[] validationErrors = validationResult.getValidationErrors();
        if ((validationErrors == null) || (validationErrors.length == 0)) {
            return;
        }
        int resourceId = -1;

        if (d.a(validationErrors, (Object) INVALID_EMAIL)) {
            resourceId = R.string.error_invalid_email;
        }
        else if (d.a(validationErrors, (Object) PASSWORD_LENGTH)) {
            resourceId = R.string.passwords_length;
        }
        else if (d.a(validationErrors, (Object) PASSWORDS_DIFFER)) {
            resourceId = R.string.passwords_differ;
        } else {
            return;
        }

        final int messageId = resourceId;
        final Activity mActivity = (Activity) activity;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A NumberFormatException thrown while creating or showing the dialog is dropped,
                // and the user then sees no dialog.
                try {
                    DialogHelper.showDialog(mActivity, DialogHelper.createDialog(mActivity, R.string.register, messageId));
                } catch (NumberFormatException ignore) {}
            }
        });
    }
}
