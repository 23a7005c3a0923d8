/*
 * Passes a login error text to LoginHelper's listener.onLoginError when run, and drops it if the
 * activity is gone or finishing or no listener is set.
 */
package app.core;

final class ErrorMessage implements Runnable {

    final LoginHelper loginHelper;
    final String message;

    ErrorMessage(final LoginHelper loginHelper, final String message) {
        this.loginHelper = loginHelper;
        this.message = message;
    }

    @Override
    public void run() {
        if (loginHelper.activity != null && !loginHelper.activity.isFinishing() && loginHelper.listener != null) {
            loginHelper.listener.onLoginError(message);
        }
    }
}
