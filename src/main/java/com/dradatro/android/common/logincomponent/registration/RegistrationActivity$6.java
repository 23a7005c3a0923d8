/*
 * The presenter revalidates the password on each validate call, gated on the password layout
 * already having an error enabled; otherwise the call does nothing.
 */
package com.dradatro.android.common.logincomponent.registration;

final class RegistrationActivity$6 extends RegistrationActivity.FieldValidator {
    final RegistrationActivity this$0;

    RegistrationActivity$6(RegistrationActivity registrationActivity) {
        super((byte) 0);
        this.this$0 = registrationActivity;
    }

    @Override
    public final void validate() {
        if (this.this$0.views.passwordLayout.isErrorEnabled()) {
            this.this$0.presenter.validatePassword();
        }
    }
}
