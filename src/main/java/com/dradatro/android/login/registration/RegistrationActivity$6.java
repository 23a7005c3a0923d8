/*
 * Change handler for the birthday field that tells the presenter about edits only while the
 * birthday layout already shows an error; with no error enabled, edits are ignored here.
 */
package com.dradatro.android.login.registration;

final class RegistrationActivity$6 extends RegistrationActivity.ErrorFieldAction {

    final RegistrationActivity activity;

    RegistrationActivity$6(RegistrationActivity registrationActivity) {
        super((byte) 0);
        this.activity = registrationActivity;
    }

    @Override
    public final void onFieldChanged() {
        if (this.activity.viewHolder.birthdayLayout.isErrorEnabled()) {
            this.activity.presenter.onBirthdayChanged();
        }
    }
}
