/*
 * Click handler that finishes the PrivacyWebViewActivity it was built with, which closes that
 * screen.
 */
package com.dradatro.android.privacy;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final PrivacyWebViewActivity activity;

    @Override
    public final void onClick(android.view.View v) {
        this.activity.finish();
    }

    CloseClickListener(PrivacyWebViewActivity a) {
        this.activity = a;
    }
}
