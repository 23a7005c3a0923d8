package app.core;

import android.os.Build;

final class EmailAdapterFactory$7 implements Runnable {
    final EmailAdapterFactory factory;

    EmailAdapterFactory$7(EmailAdapterFactory emailAdapterFactory) {
        this.factory = emailAdapterFactory;
    }

    // Switches the form into forgot-password mode.
    @Override
    public final void run() {
        this.factory.forgotPasswordMode = true;
        this.factory.onForgotPasswordModeChanged();
        this.factory.emailInput.setError(null);
        this.factory.passwordInput.setError(null);

        // On API 14 and up, the views fade out and the buttons slide up. Below 14 they are simply
        // set GONE.
        if (Build.VERSION.SDK_INT >= 14) {
            this.factory.forgotPasswordButton.animate().alpha(0.0f).setDuration(250).start();
            this.factory.passwordInput.animate().alpha(0.0f).setDuration(250).start();
            // The offset is the gap between tops. For example, password top 300 and login top 400
            // gives -100 px, moving login into the password slot.
            this.factory.loginButton.animate().translationY(this.factory.passwordInput.getTop() - this.factory.loginButton.getTop()).setDuration(250).start();
            this.factory.secondaryButton.animate().translationY(this.factory.loginButton.getTop() - this.factory.secondaryButton.getTop()).setDuration(250).start();
        } else {
            this.factory.passwordInput.setVisibility(8);
            this.factory.forgotPasswordButton.setVisibility(8);
        }

        // A view faded to alpha 0 stays in the layout, so focus is switched off explicitly.
        this.factory.forgotPasswordButton.setFocusable(false);
        this.factory.loginButton.setText(AppResources.StringRes2.forgot_password_screen_button);
        this.factory.secondaryButton.setText(AppResources.StringRes2.cancel);
    }
}
