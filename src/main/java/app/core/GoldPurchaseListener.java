/*
 * Passes the boolean from a UserHelper upload callback to the static
 * GoldPurchaseService.setGoldUser.
 */
package app.core;

import com.dradatro.android.gold.service.GoldPurchaseService;

public final class GoldPurchaseListener implements UserHelper.UploadCallback {

    private final GoldPurchaseService service;

    public GoldPurchaseListener(GoldPurchaseService service) {
        this.service = service;
    }

    @Override
    public final void onResult(boolean gold) {
        GoldPurchaseService.setGoldUser(gold);
    }
}
