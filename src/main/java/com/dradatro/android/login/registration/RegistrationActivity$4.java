/*
 * Change handler for the password field that tells the presenter about edits only while the
 * password layout already shows an error; with no error enabled, edits are ignored here.
 */
package com.dradatro.android.login.registration;

final class RegistrationActivity$4 extends RegistrationActivity.ErrorFieldAction {

    final RegistrationActivity activity;

    RegistrationActivity$4(RegistrationActivity registrationActivity) {
        super((byte) 0);
        this.activity = registrationActivity;
    }

    @Override
    public final void onFieldChanged() {
        if (this.activity.viewHolder.passwordLayout.isErrorEnabled()) {
            this.activity.presenter.onPasswordChanged();
        }
    }
}
