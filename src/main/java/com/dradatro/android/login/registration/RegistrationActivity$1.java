/*
 * One-shot layout listener: once the activity's root view exists, it unregisters itself, copies
 * the root view's measured height into the content view's layout params, then calls
 * RegistrationActivity.access$4300.
 */
package com.dradatro.android.login.registration;

import android.view.ViewTreeObserver;

final class RegistrationActivity$1 implements ViewTreeObserver.OnGlobalLayoutListener {

    final RegistrationActivity activity;

    RegistrationActivity$1(RegistrationActivity registrationActivity) {
        this.activity = registrationActivity;
    }

    @Override
    public final void onGlobalLayout() {
        // While rootView is still null, the listener stays registered and tries again on the next
        // layout pass.
        if (this.activity.viewHolder.rootView != null) {
            // only needed for the first layout pass
            this.activity.viewHolder.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this.activity.viewHolder.contentView.getLayoutParams().height = this.activity.viewHolder.rootView.getHeight();
            RegistrationActivity.access$4300(this.activity);
        }
    }
}
