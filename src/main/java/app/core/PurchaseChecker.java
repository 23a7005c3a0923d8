package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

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
}
