package app.core;

import android.view.View;

final class EmailAdapterFactory$6 implements View.OnClickListener {
    final EmailAdapterFactory factory;

    EmailAdapterFactory$6(EmailAdapterFactory emailAdapterFactory) {
        this.factory = emailAdapterFactory;
    }

    @Override
    public final void onClick(View v) {
        // Both fields are validated up front.
        boolean emailValid = EmailAdapterFactory.isValidEmail(this.factory.emailInput.getText());
        boolean passwordValid = EmailAdapterFactory.isValidPassword(this.factory.passwordInput.getText());
        // Without a listener the click does nothing, not even show field errors.
        if (this.factory.listener == null) {
            return;
        }
        if (this.factory.forgotPasswordMode) {
            // Forgot-password mode checks only the email, since the password field is hidden
            // there.
            if (emailValid) {
                this.factory.submit();
                EmailAdapterFactory.LoginListener loginListener = this.factory.listener;
                loginListener.onForgotPassword(this.factory.emailInput.getText().toString());
                return;
            }
            this.factory.emailInput.requestFocus();
            this.factory.emailInput.setError(this.factory.getActivity().getString(AppResources.StringRes2.error_invalid_email));
        } else if (emailValid && passwordValid) {
            this.factory.submit();
            EmailAdapterFactory.LoginListener loginListener2 = this.factory.listener;
            loginListener2.onLogin(this.factory.emailInput.getText().toString(),
                    this.factory.passwordInput.getText().toString());
        } else {
            if (!emailValid) {
                this.factory.emailInput.requestFocus();
                this.factory.emailInput.setError(this.factory.getActivity().getString(AppResources.StringRes2.error_invalid_email));
            }
            if (!passwordValid) {
                // Runs after the email check, so when both are invalid, focus ends on the password
                // field. 8 is View.GONE.
                this.factory.passwordInput.requestFocus();
                this.factory.passwordInput.setError(this.factory.getActivity().getString(AppResources.StringRes2.passwords_length));
                if (this.factory.forgotPasswordButton != null) {
                    this.factory.forgotPasswordButton.setVisibility(8);
                }
            }
        }
    }
}
