/*
 * Makes any clicked view act like the system back key by forwarding each click to the owning
 * activity's onBackPressed.
 */
package com.dradatro.android.common.whatsnew;

import android.view.View;

final class WhatsNewBackClickListener implements View.OnClickListener {

    final WhatsNewActivity whatsNewActivity;

    WhatsNewBackClickListener(WhatsNewActivity whatsNewActivity) {
        this.whatsNewActivity = whatsNewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.whatsNewActivity.onBackPressed();
    }
}
