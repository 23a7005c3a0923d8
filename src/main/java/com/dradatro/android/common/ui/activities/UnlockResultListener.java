/*
 * Receives the result of a promo code redemption and hands the outcome to the UI thread. A
 * RedeemPromoCodeResponse is checked for newly granted features: with "pro" among them the
 * activity saves the unlock and shows the unlocked message, otherwise it just completes. Errors go
 * to UnlockErrorRunnable with the request code as the error code.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import java.util.HashMap;

import app.core.Logger;
import app.core.PurchaseChecker;
import app.core.ResultListener2;

final class UnlockResultListener implements ResultListener2 {

    final ProFeaturesUnlockedActivity activity;

    UnlockResultListener(final ProFeaturesUnlockedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestCode, Object result) {
        // Null results and results of any other type are ignored, so nothing is shown.
        if (result != null && result instanceof RedeemPromoCodeResponse) {
            RedeemPromoCodeResponse promoCodeResponse = (RedeemPromoCodeResponse)result;
            Logger.withTag("PFUActivity").debug("promoCodeResponse: " + promoCodeResponse.toString());
            HashMap<String, Boolean> newFeatureData = PurchaseChecker.getInstance(activity).checkNewFeatures(promoCodeResponse);
            Logger.withTag("PFUActivity").debug("newFeatures: " + newFeatureData.toString());
            // An empty map and a map without "pro" both count as completion; the value stored
            // under "pro" is not checked, so a false entry still unlocks.
            if (newFeatureData.isEmpty() || !newFeatureData.containsKey("pro")) {
                activity.runOnUiThread(new UnlockCompleteRunnable(this));
                return;
            }
            // saveProUnlock runs on the calling thread before the message is posted.
            activity.saveProUnlock();
            activity.runOnUiThread(new UnlockedMessageRunnable(this));
            return;
        }
    }

    @Override
    public void onError(int requestCode, Exception e, String errorMessage) {
        Logger.withTag("PFUActivity").error("tryToUnlockProFeatures::onError with msg:" + errorMessage);
        // The request code doubles as the error code that UnlockErrorRunnable switches on.
        activity.runOnUiThread(new UnlockErrorRunnable(this, requestCode));
    }
}
