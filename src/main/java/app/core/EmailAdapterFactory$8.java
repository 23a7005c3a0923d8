package app.core;

import android.os.Build;

public final class EmailAdapterFactory$8 implements Runnable {
    final EmailAdapterFactory factory;

    public EmailAdapterFactory$8(EmailAdapterFactory emailAdapterFactory) {
        this.factory = emailAdapterFactory;
    }

    // Switches the form back into login mode.
    @Override
    public final void run() {
        // onForgotPasswordModeChanged fires only on a real switch out of forgot-password mode.
        if (this.factory.forgotPasswordMode) {
            this.factory.forgotPasswordMode = false;
            this.factory.onForgotPasswordModeChanged();
        } else {
            this.factory.forgotPasswordMode = false;
        }
        this.factory.emailInput.setError(null);
        this.factory.passwordInput.setError(null);

        if (Build.VERSION.SDK_INT >= 14) {
            this.factory.forgotPasswordButton.animate().alpha(1.0f).setDuration(250).start();
            this.factory.passwordInput.animate().alpha(1.0f).setDuration(250).start();
            // Translation 0 puts the buttons back at their layout positions, undoing the slide
            // from forgot-password mode.
            this.factory.loginButton.animate().translationY(0.0f).setDuration(250).start();
            this.factory.secondaryButton.animate().translationY(0.0f).setDuration(250).start();
        } else {
            // Below API 14, the views hidden with GONE are made visible again (0 is View.VISIBLE).
            this.factory.passwordInput.setVisibility(0);
            this.factory.forgotPasswordButton.setVisibility(0);
        }

        this.factory.forgotPasswordButton.setFocusable(true);
        this.factory.loginButton.setText(AppResources.StringRes2.login);
        this.factory.secondaryButton.setText(AppResources.StringRes2.forgot_password_button_text);
    }
}
