/*
 * Forwards an upload result to a LoginListener: true calls onLoginStarted, false calls
 * onLoginFinished, and a null listener makes it a no-op. PostLoginActionHandler treats either call
 * as the signal to run its next action.
 */
package app.core;

import app.core.UserHelper.UploadCallback;

final class ExistingUserResultListener implements UploadCallback {
    private final LoginListener listener;

    ExistingUserResultListener(LoginListener loginListener) {
        this.listener = loginListener;
    }

    @Override
    public final void onResult(boolean z) {
        LoginListener loginListener;
        if (this.listener != null) {
            if (z) {
                loginListener = this.listener;
                loginListener.onLoginStarted();
            } else {
                loginListener = this.listener;
                loginListener.onLoginFinished();
            }
        }
    }
}
