/*
 * After a layout pass in which the anchor view exists, sets the content view's height to the
 * anchor's height and calls access$4000 on the activity.
 */
package com.dradatro.android.common.logincomponent.registration;

import android.view.ViewTreeObserver;

final class RegistrationActivity$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    final RegistrationActivity this$0;

    RegistrationActivity$1(RegistrationActivity registrationActivity) {
        this.this$0 = registrationActivity;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.this$0.views.anchorView != null) {
            // The listener removes itself first so the resize below happens once. While anchorView
            // is still null it stays attached and tries again on the next layout pass.
            this.this$0.views.anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this.this$0.views.contentView.getLayoutParams().height = this.this$0.views.anchorView.getHeight();
            RegistrationActivity.access$4000(this.this$0);
        }
    }
}
