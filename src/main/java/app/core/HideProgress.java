package app.core;

/**
 * Signals the end of progress through listener.hideProgress; dropped when the activity is
 * finishing.
 */
final class HideProgress implements Runnable {

    final LoginHelper loginHelper;

    HideProgress(final LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void run() {
        if (loginHelper.activity != null && !loginHelper.activity.isFinishing() && loginHelper.listener != null) {
            loginHelper.listener.hideProgress();
        }
    }
}
