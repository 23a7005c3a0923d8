/*
 * Holds the application and the relay into which the login and password-reset handlers push
 * LoginEvents.
 */
package app.core;

import android.app.Application;

import com.dradatro.android.common.util.DradatroBaseApplication;

public final class LoginViewModel {
    Application application = DradatroBaseApplication.getInstance();
    Relay<LoginEvent, LoginEvent> loginResults;

    public LoginViewModel() {
        LoginObserver create = LoginObserver.create();
        // The new LoginObserver is used directly only if its class is SerializedOperator;
        // otherwise it is wrapped in one.
        this.loginResults = ((Object) create).getClass() == SerializedOperator.class ? (SerializedOperator) (Object) create : new SerializedOperator<>(create);
    }
}
