package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

/**
 * Tells whether the user owns the pro version. Pro is sold as its own app, so owning it means the
 * pro package (this package with "lite" replaced by "pro") is installed.
 */
public final class PurchaseChecker {

    private static PurchaseChecker instance;
    private final Context context;

    private PurchaseChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PurchaseChecker getInstance(Context context) {
        if (instance == null) {
            instance = new PurchaseChecker(context);
        }
        return instance;
    }

    public boolean isPurchased() {
        final String packageName = context.getPackageName();
        if (!packageName.contains("lite")) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName.replace("lite", "pro"), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The abilities a redeemed promo code's answer grants that the abilities store doesn't hold yet,
     * each mapped to true; empty when the answer grants nothing new.
     */
    public HashMap<String, Boolean> checkNewFeatures(RedeemPromoCodeResponse response) {
        final HashMap<String, Boolean> features = new HashMap<>();
        if (response.getAbilities() != null) {
            for (Map.Entry<String, Boolean> entry : response.getAbilities().entrySet()) {
                if (Boolean.TRUE.equals(entry.getValue()) && !AbilitiesStore.getInstance().abilities.contains(entry.getKey())) {
                    features.put(entry.getKey(), Boolean.TRUE);
                }
            }
        }
        return features;
    }
}
