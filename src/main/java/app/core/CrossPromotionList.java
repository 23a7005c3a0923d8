package app.core;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Builds the list of promoted apps that are not installed. The list is a single static instance
 * that every getApps call clears and refills.
 */
public final class CrossPromotionList {
    private static ArrayList<CrossPromoApp> apps;
    private static String currentProduct;
    public static int maxApps;
    static {
        CrossPromotionList.apps = new ArrayList<>();
        // At most this many entries are listed. Later candidates are dropped once the cap is
        // reached.
        CrossPromotionList.maxApps = 6;
    }

    public CrossPromotionList() {
        super();
    }

    /**
     * Each guard runs in order: the cap, then product-name duplicates, then installed checks on
     * the main package and on every extra package.
     */
    private static void addIfNotInstalled(final FragmentActivity activity, final CrossPromoApp app, final String packageName, final String... packageNames) {
        if (CrossPromotionList.apps.size() >= CrossPromotionList.maxApps) {
            return;
        }
        if (isListed(app.productName)) {
            return;
        }
        // This is recorded before the installed check, because the running app's own package is
        // always installed and would return first.
        if (packageName.equals(activity.getPackageName())) {
            CrossPromotionList.currentProduct = app.productName;
        }
        if (PackageInfoHelper.getPackageInfoOrNull(activity, packageName) != null) {
            return;
        }
        final String[] packageNames2;
        int length;
        int i = 0;
        String s;
        for (packageNames2 = packageNames, length = packageNames2.length; i < length; i++) {
            s = packageNames2[i];
            if (PackageInfoHelper.getPackageInfoOrNull(activity, s) != null) {
                return;
            }
        }
        // The running product's other variant goes first. For example, while a product's lite
        // package runs, its pro entry with the same productName is placed at index 0.
        if (app.productName.equals(CrossPromotionList.currentProduct)) {
            CrossPromotionList.apps.add(0, app);
        } else {
            CrossPromotionList.apps.add(app);
        }
    }

    private static boolean isListed(final String productName) {
        if (productName == null) {
            return false;
        }
        for (final CrossPromoApp app : CrossPromotionList.apps) {
            if (productName.equals(app.productName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Call order sets the priority. Lite entries come before pro ones, so if a lite entry is
     * listed, the same product's pro entry is skipped as a duplicate.
     */
    public static ArrayList getApps(final FragmentActivity activity) {
        CrossPromotionList.apps.clear();
        // The extra package names count as "installed" for this entry. The lite entry is skipped
        // when the pro package is present.
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_dradatro_lite, AppResources.string.dradatro_lite, "dradatro", false), "com.dradatro.android", new String[] { "com.dradatro.android.pro2" });
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_me, AppResources.string.me, "me", false), "com.dradatro.android.me.lite", new String[0]);
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_sixpack, AppResources.string.sixpack, "sixpack", false), "com.dradatro.android.sixpack.lite", new String[0]);
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_roadbike_lite, AppResources.string.roadbike_lite, "roadbike", false), "com.dradatro.android.roadbike.lite", "com.dradatro.android.roadbike.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_mountain_bike_lite, AppResources.string.mountainbike_lite, "mountainbike", false), "com.dradatro.android.mountainbike.lite", "com.dradatro.android.mountainbike.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_sleep_better, AppResources.string.sleep, "sleepbetter", false), "com.dradatro.android.sleepbetter.lite", new String[0]);
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_butt_trainer, AppResources.string.butt_trainer, "butttrainer", false), "com.dradatro.android.butttrainer.lite", new String[0]);
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_libra, AppResources.string.libra, "libra", false), "com.dradatro.android.libra.lite", new String[0]);
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_pushups_lite, AppResources.string.pushups_lite, "pushups", false), "com.dradatro.android.pushup.lite", "com.dradatro.android.pushup.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_situps_lite, AppResources.string.situps_lite, "situps", false), "com.dradatro.android.situp.lite", "com.dradatro.android.situp.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_heartrate_lite, AppResources.string.heart_rate_lite, "heartrate", false), "com.dradatro.android.heartrate.lite", "com.dradatro.android.heartrate.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_nutrition_quiz_lite, AppResources.string.nutrition_quiz_lite, "NutritionQuiz", false), "com.dradatro.android.nutritionmyth.lite", "com.dradatro.android.nutritionmyth.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_dradatro_pro, AppResources.string.dradatro_pro, "dradatro", true), "com.dradatro.android.pro2", new String[0]);
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_roadbike_pro, AppResources.string.roadbike_pro, "roadbike", true), "com.dradatro.android.roadbike.pro", new String[0]);
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_mountain_bike_pro, AppResources.string.mountainbike_pro, "mountainbike", true), "com.dradatro.android.mountainbike.pro", new String[0]);
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_squats_lite, AppResources.string.squats_lite, "squats", false), "com.dradatro.android.squats.lite", "com.dradatro.android.squats.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_pullups_lite, AppResources.string.pullups_lite, "pullups", false), "com.dradatro.android.pullup.lite", "com.dradatro.android.pullup.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_altimeter_lite, AppResources.string.altimeter_lite, "altimeter", false), "com.dradatro.android.altimeter", "com.dradatro.android.altimeter.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_pushups_pro, AppResources.string.pushups_pro, "pushups", true), "com.dradatro.android.pushup.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_situps_pro, AppResources.string.situps_pro, "situps", true), "com.dradatro.android.situp.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_heartrate_pro, AppResources.string.heart_rate_pro, "heartrate", true), "com.dradatro.android.heartrate.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_squats_pro, AppResources.string.squats_pro, "squats", true), "com.dradatro.android.squats.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_pullups_pro, AppResources.string.pullups_pro, "pullups", true), "com.dradatro.android.pullup.pro");
        addIfNotInstalled(activity, new CrossPromoApp(AppResources.mipmap.ic_launcher_altimeter_pro, AppResources.string.altimeter_pro, "altimeter", true), "com.dradatro.android.altimeter.pro");
        return CrossPromotionList.apps;
    }

    /**
     * productName groups the lite and pro variants of one product for duplicate detection and
     * ordering.
     */
    public static final class CrossPromoApp
    {
        public int iconRes;
        public int nameRes;
        public final boolean isPro;
        public final String productName;

        public CrossPromoApp(final int iconRes, final int nameRes, final String productName, final boolean isPro) {
            super();
            this.iconRes = iconRes;
            this.nameRes = nameRes;
            this.isPro = isPro;
            this.productName = productName;
        }
    }
}
