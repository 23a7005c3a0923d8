/*
 * Wraps a call to the held activity's showPurchaseSuccess in a Runnable so it can be run later; it
 * makes no checks of its own.
 */
package com.dradatro.android.common.ui.activities;

final class PurchaseSuccessRunnable implements Runnable {

    final PurchaseSuccessActivity activity;

    PurchaseSuccessRunnable(final PurchaseSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showPurchaseSuccess();
    }
}
