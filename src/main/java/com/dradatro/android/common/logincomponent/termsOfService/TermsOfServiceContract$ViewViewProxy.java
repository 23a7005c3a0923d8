package com.dradatro.android.common.logincomponent.termsOfService;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Implements TermsOfServiceContract.View without drawing anything: each call is kept as a
 * listener and made on the real view once one is attached.
 */
public class TermsOfServiceContract$ViewViewProxy extends ViewProxy<TermsOfServiceContract.View> implements TermsOfServiceContract.View {

    /**
     * The proxy serves as its own view.
     */
    @Override
    public final TermsOfServiceContract.View createView() {
        return this;
    }

    @Override
    public final void setAccepted(final boolean accepted) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(TermsOfServiceContract.View view) {
                view.setAccepted(accepted);
            }
        });
    }

    @Override
    public final void updateAccepted(final boolean accepted) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(TermsOfServiceContract.View view) {
                view.updateAccepted(accepted);
            }
        });
    }

    /**
     * A call made once, on the first view attached.
     */
    abstract static class Call implements ViewProxy.ViewListener<TermsOfServiceContract.View> {
        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return false;
        }
    }
}
