package com.dradatro.android.common.logincomponent.termsOfService;

import app.core.BasePresenter;
import app.core.ProfileView;

/**
 * Groups the terms of service screen's View and Presenter types.
 */
public interface TermsOfServiceContract {

    public interface View extends ProfileView {
        /**
         * The user accepted the terms.
         */
        void setAccepted(boolean accepted);

        /**
         * Shows whether the terms are accepted already.
         */
        void updateAccepted(boolean accepted);
    }

    /**
     * Binds BasePresenter to TermsOfServiceContract.View; the screen releases it with detach.
     */
    public abstract class Presenter extends BasePresenter<TermsOfServiceContract.View> {
        public Presenter() {
            super(TermsOfServiceContract.View.class);
        }

        /**
         * Nothing is loaded up front: the page comes from the screen's web view.
         */
        @Override
        public void load() {
        }

        public abstract void detach();
    }
}
