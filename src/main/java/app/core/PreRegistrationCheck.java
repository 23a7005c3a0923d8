/*
 * Singleton action that, for a logged-in user, fetches the user data from the server and reports
 * through RegistrationResultListener, which calls onLoginStarted on success and onLoginFinished on
 * failure. When the user is logged out it calls onLoginFinished at once.
 */
package app.core;

import com.dradatro.android.common.util.DradatroBaseApplication;

final class PreRegistrationCheck implements LoginCallbackRegistrar {
    private static final PreRegistrationCheck instance = new PreRegistrationCheck();

    private PreRegistrationCheck() {
    }

    public static PreRegistrationCheck getInstance() {
        return instance;
    }

    @Override
    public final void addLoginListener(LoginListener loginListener) {
        if (!UserSession.getInstance().isLoggedIn()) {
            if (loginListener != null) {
                loginListener.onLoginFinished();
            }
            return;
        }
        new UserHelper().fetchUserData(DradatroBaseApplication.getInstance(), new RegistrationResultListener(loginListener));
    }
}
