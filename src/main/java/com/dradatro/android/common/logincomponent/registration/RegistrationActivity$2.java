/*
 * Each validate call asks the presenter to recheck the first name, but only while that field
 * already shows an error, so a field without an error is left alone.
 */
package com.dradatro.android.common.logincomponent.registration;

final class RegistrationActivity$2 extends RegistrationActivity.FieldValidator {
    final RegistrationActivity this$0;

    RegistrationActivity$2(RegistrationActivity registrationActivity) {
        super((byte) 0);
        this.this$0 = registrationActivity;
    }

    @Override
    public final void validate() {
        if (this.this$0.views.firstNameLayout.isErrorEnabled()) {
            this.this$0.presenter.validateFirstName();
        }
    }
}
