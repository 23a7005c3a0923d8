package app.core;

/**
 * Sets skipResolution first, even if the activity is finishing, then signals progress through
 * listener.showProgress.
 */
final class ShowProgress implements Runnable {

    final LoginHelper loginHelper;

    ShowProgress(final LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void run() {
        if (loginHelper.credentialHelper != null) {
            loginHelper.credentialHelper.skipResolution = true;
        }
        if (loginHelper.activity != null && !loginHelper.activity.isFinishing() && loginHelper.listener != null) {
            loginHelper.listener.showProgress();
        }
    }
}
