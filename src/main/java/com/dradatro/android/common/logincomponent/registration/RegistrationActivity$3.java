/*
 * On each validate call, the presenter rechecks the last name only if its layout already has an
 * error enabled; otherwise nothing happens.
 */
package com.dradatro.android.common.logincomponent.registration;

final class RegistrationActivity$3 extends RegistrationActivity.FieldValidator {
    final RegistrationActivity this$0;

    RegistrationActivity$3(RegistrationActivity registrationActivity) {
        super((byte) 0);
        this.this$0 = registrationActivity;
    }

    @Override
    public final void validate() {
        if (this.this$0.views.lastNameLayout.isErrorEnabled()) {
            this.this$0.presenter.validateLastName();
        }
    }
}
