/*
 * Change handler for the email field that tells the presenter about edits only while the email
 * layout already shows an error; with no error enabled, edits are ignored here.
 */
package com.dradatro.android.login.registration;

final class RegistrationActivity$2 extends RegistrationActivity.ErrorFieldAction {

    final RegistrationActivity activity;

    RegistrationActivity$2(RegistrationActivity registrationActivity) {
        super((byte) 0);
        this.activity = registrationActivity;
    }

    @Override
    public final void onFieldChanged() {
        if (this.activity.viewHolder.emailLayout.isErrorEnabled()) {
            this.activity.presenter.onEmailChanged();
        }
    }
}
