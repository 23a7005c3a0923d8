/*
 * Lets a presenter call LoginContract.View whether or not a login screen exists. Each method wraps
 * its call and arguments in a new Call and passes it to addCallback. The Call's onViewChanged then
 * makes the same call on whatever view it is given. Because createView returns the proxy itself,
 * callers talk only to these wrappers. Every Call has id 0 and is not retained.
 */
package com.dradatro.android.common.logincomponent;

import android.content.Intent;

import com.dradatro.android.common.logincomponent.registration.RegistrationData;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Implements LoginContract.View without drawing anything: each call is kept as a listener and
 * made on the real view once one is attached.
 */
public class LoginContract$ViewViewProxy extends ViewProxy<LoginContract.View> implements LoginContract.View {

    /**
     * The proxy serves as its own view.
     */
    @Override
    public final LoginContract.View createView() {
        // Returning this makes the proxy itself the View that createView gives out, so each call
        // on it goes through addCallback rather than to a screen.
        return this;
    }

    @Override
    public final void hideProgress() {
        // The Call keeps no state of its own; onViewChanged forwards to the view it is passed,
        // whichever view that is.
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.hideProgress();
            }
        });
    }

    @Override
    public final void onLoginCompleted() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.onLoginCompleted();
            }
        });
    }

    @Override
    public final void requestStoredCredentials() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.requestStoredCredentials();
            }
        });
    }

    /**
     * user and accountOrigin are final so the Call captures their values at call time; a null
     * accountOrigin is passed on unchanged.
     */
    @Override
    public final void saveCredentials(final String user, final String accountOrigin) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.saveCredentials(user, accountOrigin);
            }
        });
    }

    /**
     * The boolean is copied into a new Call on each call, so a later setDocomoLoginVisible adds
     * another Call and does not change this one.
     */
    @Override
    public final void setDocomoLoginVisible(final boolean visible) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.setDocomoLoginVisible(visible);
            }
        });
    }

    @Override
    public final void setGdprEnabled(final boolean enabled) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.setGdprEnabled(enabled);
            }
        });
    }

    @Override
    public final void setupView() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.setupView();
            }
        });
    }

    @Override
    public final void showAccountPicker() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.showAccountPicker();
            }
        });
    }

    @Override
    public final void showEmailLogin() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.showEmailLogin();
            }
        });
    }

    /**
     * Both resource ids are captured as ints, so the forwarded call uses the same title and
     * message ids.
     */
    @Override
    public final void showError(final int titleResId, final int messageResId) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.showError(titleResId, messageResId);
            }
        });
    }

    /**
     * The args array is captured by reference and not copied, so the forwarded call sees whatever
     * the array holds when onViewChanged runs.
     */
    @Override
    public final void showErrorWithArgs(final int titleResId, final int messageResId, final String... args) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.showErrorWithArgs(titleResId, messageResId, args);
            }
        });
    }

    @Override
    public final void showLoginOptions() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.showLoginOptions();
            }
        });
    }

    @Override
    public final void showProgress() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.showProgress();
            }
        });
    }

    /**
     * registrationData is captured by reference, so the view receives the same object the
     * presenter passed.
     */
    @Override
    public final void showRegistration(final RegistrationData registrationData) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.showRegistration(registrationData);
            }
        });
    }

    @Override
    public final void showTermsOfService(final boolean forResult) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.showTermsOfService(forResult);
            }
        });
    }

    @Override
    public final void startDocomoLogin() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.startDocomoLogin();
            }
        });
    }

    @Override
    public final void startGoogleLogin() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.startGoogleLogin();
            }
        });
    }

    /**
     * The Intent object itself is kept, so the view starts the very Intent it was handed.
     */
    @Override
    public final void startResolution(final Intent intent) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(LoginContract.View view) {
                view.startResolution(intent);
            }
        });
    }

    /**
     * A call made once, on the first view attached.
     */
    abstract static class Call implements ViewProxy.ViewListener<LoginContract.View> {
        /**
         * Every Call returns id 0, so all Calls made by this proxy share one id; final keeps
         * subclasses from changing it.
         */
        @Override
        public final int getId() {
            return 0;
        }

        /**
         * isRetained is fixed to false for every Call, and final keeps any subclass from changing
         * it.
         */
        @Override
        public final boolean isRetained() {
            return false;
        }
    }
}
