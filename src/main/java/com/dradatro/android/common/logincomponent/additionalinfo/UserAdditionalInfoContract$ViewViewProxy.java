/*
 * Lets a presenter drive the additional-info screen through UserAdditionalInfoContract.View
 * whether or not a screen exists. Each method wraps its call and arguments in a new Call passed to
 * addCallback, and the Call's onViewChanged makes the same call on the view it is given.
 * createView returns the proxy itself.
 */
package com.dradatro.android.common.logincomponent.additionalinfo;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Implements UserAdditionalInfoContract.View without drawing anything: each call is kept as a
 * listener and made on the real view once one is attached.
 */
public class UserAdditionalInfoContract$ViewViewProxy extends ViewProxy<UserAdditionalInfoContract.View> implements UserAdditionalInfoContract.View {

    /**
     * The proxy serves as its own view.
     */
    @Override
    public final UserAdditionalInfoContract.View createView() {
        return this;
    }

    @Override
    public final void setHeight(final float height, final boolean metric) {
        // height and metric are copied into a new Call when setHeight runs, so a later call adds
        // another Call and does not change this one.
        addCallback(new Call() {
            @Override
            public void onViewChanged(UserAdditionalInfoContract.View view) {
                view.setHeight(height, metric);
            }
        });
    }

    @Override
    public final void setHeightUnit(final float height, final boolean metric) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(UserAdditionalInfoContract.View view) {
                view.setHeightUnit(height, metric);
            }
        });
    }

    @Override
    public final void setWeight(final float weight, final boolean metric) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(UserAdditionalInfoContract.View view) {
                view.setWeight(weight, metric);
            }
        });
    }

    @Override
    public final void setWeightUnit(final float weight, final boolean metric) {
        addCallback(new Call() {
            @Override
            public void onViewChanged(UserAdditionalInfoContract.View view) {
                view.setWeightUnit(weight, metric);
            }
        });
    }

    @Override
    public final void setPicture(final String url) {
        // Only the url String is kept; loading the image is left to the view that receives the
        // call.
        addCallback(new Call() {
            @Override
            public void onViewChanged(UserAdditionalInfoContract.View view) {
                view.setPicture(url);
            }
        });
    }

    @Override
    public final void showSaved() {
        addCallback(new Call() {
            @Override
            public void onViewChanged(UserAdditionalInfoContract.View view) {
                view.showSaved();
            }
        });
    }

    @Override
    public final void navigateNext() {
        // Like every method here, this only hands a Call to addCallback; nothing finishes until
        // onViewChanged runs on a real view.
        addCallback(new Call() {
            @Override
            public void onViewChanged(UserAdditionalInfoContract.View view) {
                view.navigateNext();
            }
        });
    }

    /**
     * A call made once, on the first view attached.
     */
    abstract static class Call implements ViewProxy.ViewListener<UserAdditionalInfoContract.View> {
        /**
         * All Calls share id 0, and because getId and isRetained are final, no subclass can change
         * either one.
         */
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
