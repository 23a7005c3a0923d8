/*
 * Stands in for the email login page while the presenter talks to it. Each View method wraps its
 * call in an anonymous Call and hands it to ViewProxy.addCallback instead of acting. The Call's
 * onViewChanged later repeats the same method, with the same arguments, on the view it is given.
 * Every wrapped call shares the fixed id and retention flag of Call, so the calls differ only in
 * the method and the arguments they capture.
 */
package com.dradatro.android.common.logincomponent.email;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Implements EmailLoginContract.View without drawing anything: each call is kept as a listener
 * and made on the real view once one is attached.
 */
public class EmailLoginContract$ViewViewProxy extends ViewProxy<EmailLoginContract.View> implements EmailLoginContract.View {

    /**
     * The proxy serves as its own view.
     */
    @Override
    public final EmailLoginContract.View createView() {
        return this;
    }

    @Override
    public final void clearErrors() {
        // The listener is built here but runs later, so nothing on screen changes during this
        // call; the same pattern holds for each method below.
        addCallback(new Call() {
            @Override
            public void onViewChanged(EmailLoginContract.View view) {
                view.clearErrors();
            }
        });
    }

    @Override
    public final void disableInputs() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(EmailLoginContract.View view) {
                view.disableInputs();
            }
        });
    }

    @Override
    public final void hideProgress() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(EmailLoginContract.View view) {
                view.hideProgress();
            }
        });
    }

    @Override
    public final void hideResetPasswordForm() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(EmailLoginContract.View view) {
                view.hideResetPasswordForm();
            }
        });
    }

    @Override
    public final void onLoginSucceeded() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(EmailLoginContract.View view) {
                view.onLoginSucceeded();
            }
        });
    }

    /**
     * Both resource ids are final so the anonymous Call can capture them. They are read only when
     * onViewChanged runs: showError(a, b) later calls view.showError(a, b) with the same two ids.
     */
    @Override
    public final void showError(final int titleResId, final int messageResId) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(EmailLoginContract.View view) {
                view.showError(titleResId, messageResId);
            }
        });
    }

    @Override
    public final void showInvalidEmail() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(EmailLoginContract.View view) {
                view.showInvalidEmail();
            }
        });
    }

    @Override
    public final void showLoginForm() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(EmailLoginContract.View view) {
                view.showLoginForm();
            }
        });
    }

    @Override
    public final void showProgress() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(EmailLoginContract.View view) {
                view.showProgress();
            }
        });
    }

    @Override
    public final void showResetPasswordForm() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(EmailLoginContract.View view) {
                view.showResetPasswordForm();
            }
        });
    }

    /**
     * As in showError, the message id is captured now and passed on unchanged when the listener
     * runs.
     */
    @Override
    public final void showResetPasswordMessage(final int messageResId) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(EmailLoginContract.View view) {
                view.showResetPasswordMessage(messageResId);
            }
        });
    }

    /**
     * A call made once, on the first view attached.
     */
    abstract static class Call implements ViewProxy.ViewListener<EmailLoginContract.View> {
        /**
         * Every Call reports id 0, so the id does not tell one wrapped method from another.
         */
        @Override
        public final int getId() {
            return 0;
        }

        /**
         * Each call reports false, so no wrapped call is flagged as one to retain.
         */
        @Override
        public final boolean isRetained() {
            return false;
        }
    }
}
