/*
 * Builds a fresh map of analytics attributes: platform, branch and pro/lite feature set from the
 * project configuration, the short names of related apps found installed, the first session time,
 * mobile country and network codes, and the content bundle version when a bundle is present. The
 * related apps come from a static name-to-package table filled once at class load, with
 * registerPackage deriving each short name from its package. The first session time is read from
 * shared user preferences and written by recordFirstSessionTime while still unset, so the first
 * call fixes the value that later calls report.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AppAttributes extends AnalyticsProperties {

    /**
     * Keys are short app names and values are package names. A repeated key overwrites the earlier
     * entry, so the table holds one package per name.
     */
    private static final Map<String, String> appPackages = new HashMap<>();

    static {
        // These two get explicit keys: registerPackage would derive "android" from
        // com.dradatro.android and "pro2" from com.dradatro.android.pro2, since neither ends in
        // .pro or .lite.
        appPackages.put("dradatro.lite", "com.dradatro.android");
        appPackages.put("dradatro.pro", "com.dradatro.android.pro2");
        registerPackage("com.dradatro.android.altimeter");
        registerPackage("com.dradatro.android.rbmc");
        registerPackage("com.dradatro.android.roadbike.pro");
        registerPackage("com.dradatro.android.mountainbike.lite");
        registerPackage("com.dradatro.android.mountainbike.pro");
        registerPackage("com.dradatro.android.sixpack.lite");
        registerPackage("com.dradatro.android.pedometer.lite");
        registerPackage("com.dradatro.android.pedometer.pro");
        registerPackage("com.dradatro.android.heartrate.lite");
        registerPackage("com.dradatro.android.heartrate.pro");
        registerPackage("com.dradatro.android.situp.lite");
        registerPackage("com.dradatro.android.situp.pro");
        registerPackage("com.dradatro.android.pushup.lite");
        registerPackage("com.dradatro.android.pushup.pro");
        registerPackage("com.dradatro.android.pullup.lite");
        registerPackage("com.dradatro.android.pullup.pro");
        registerPackage("com.dradatro.android.squats.lite");
        registerPackage("com.dradatro.android.squats.pro");
        registerPackage("com.dradatro.android.music");
        registerPackage("com.dradatro.android.altimeter.pro");
        registerPackage("com.dradatro.android.roadbike.lite");
        registerPackage("com.dradatro.android.timer");
        registerPackage("com.dradatro.android.me.lite");
        registerPackage("com.dradatro.android.sleepbetter.lite");
        registerPackage("com.dradatro.android.butttrainer.lite");
        registerPackage("com.dradatro.android.libra.lite");
        registerPackage("com.dradatro.android.legtrainer.lite");
        registerPackage("com.dradatro.android.results.lite");
        registerPackage("com.dradatro.android.music");

        registerPackage("com.dradatro.android.nutritionmyth.lite");
        registerPackage("com.dradatro.android.nutritionmyth.pro");

        registerPackage("com.dradatro.android.runtasty.lite");
        registerPackage("com.dradatro.android.balance.lite");
    }

    /**
     * Returns a new map on each call; installed_apps holds a list of short app names rather than a
     * single value.
     */
    public static HashMap getAppAttributes(Application context) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();

        attributes.put("app_platform", "android");
        attributes.put("app_branch", AppConfig2.getInstance().projectConfiguration.getTargetAppBranch());
        attributes.put("app_feature_set", AppConfig2.getInstance().projectConfiguration.isPro() ? "pro" : "lite");

        attributes.put("installed_apps", getInstalledApps(context));

        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }

        Long firstAppStartTimestamp = PreferenceHolder.userPreferences.firstAppStart.get();
        // Both null and 0 mean no session was recorded yet. The current time is then stored, so a
        // second call returns that same timestamp rather than a newer one.
        if (firstAppStartTimestamp == null || firstAppStartTimestamp == 0) {
            firstAppStartTimestamp = recordFirstSessionTime();
        }

        attributes.put("first_app_session_at", DateUtils2.formatUtc(firstAppStartTimestamp));

        // Either code may be an empty string; see getMobileOperatorCodes.
        Pair<String, String> mobileOperatorCodes = getMobileOperatorCodes(context);

        attributes.put("mobile_country_code", mobileOperatorCodes.first);
        attributes.put("mobile_network_code", mobileOperatorCodes.second);

        BundleStore bundleStore = new BundleStore(context);
        // The version is added only if a current bundle name is stored and its file still exists.
        // A stored name whose file is gone leaves rna_content_version out entirely, so the key is
        // absent rather than null.
        if (bundleStore.preferences.getString("currentBundleFileName", null) != null
                && new File(bundleStore.getCurrentBundlePath()).exists()) {

            String rnaContentVersion = bundleStore.preferences.getString("currentBundleVersion", null);
            HashMap<String, Object> bundleAttributes= new HashMap<>();
            bundleAttributes.put("rna_content_version", rnaContentVersion);

            attributes.putAll(bundleAttributes);
        } else {
            attributes.putAll(new HashMap<>());
        }

        return attributes;
    }

    /**
     * Stores the current time as the first app session time.
     *
     * @return stored timestamp
     */
    public static long recordFirstSessionTime() {
        // Overwrites any earlier value unconditionally. getAppAttributes only calls it while the
        // stored value is null or 0.
        long timestamp = System.currentTimeMillis();

        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }

        PreferenceHolder.userPreferences.firstAppStart.set(timestamp);

        return timestamp;
    }

    /**
     * Splits the network operator string, whose first three digits are the mobile country code and
     * the rest the network code: "310260" gives ("310", "260"). A missing telephony service or an
     * empty operator yields two empty strings. A three-character operator gives an empty network
     * code, and one of two characters or fewer gives two empty codes.
     */
    private static Pair<String, String> getMobileOperatorCodes(Application context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getNetworkOperator();
        if (operator == null || operator.isEmpty()) {
            Logger.tag("CrmAppAttributes").warn("Country and network codes are empty! Does the phone has sim card and network signal?");

            return new Pair<>("", "");
        }

        String countryCode;
        if (operator.length() > 2) {
            countryCode = operator.substring(0, 3);
        } else {
            countryCode = "";

            Logger.tag("CrmAppAttributes").warn("Operator \'" + operator + "\' length is <= 2! Returning empty country code..");
        }

        String networkCode;
        if (operator.length() > 3) {
            networkCode = operator.substring(3);
        } else {
            networkCode = "";

            Logger.tag("CrmAppAttributes").warn("Operator \'" + operator + "\' length is <= 3! Returning empty network code..");
        }

        return new Pair<>(countryCode, networkCode);
    }

    /**
     * Keys the package by its last segment, or by its last two segments when it ends in .pro or
     * .lite. For example, com.dradatro.android.timer maps to "timer" and
     * com.dradatro.android.pushup.pro maps to "pushup.pro". A name with no dot gets a null key.
     */
    private static void registerPackage(String packageName) {
        int sepIndex = packageName.lastIndexOf(".");
        if ((packageName.endsWith(".pro") || packageName.endsWith(".lite")) && (sepIndex > 0)) {
            sepIndex = packageName.lastIndexOf(".", sepIndex - 1);
        }
        String appName = sepIndex >= 0 ? packageName.substring(sepIndex + 1) : null;
        appPackages.put(appName, packageName);
    }

    /**
     * Checks every table entry, so the result order follows HashMap iteration and is not fixed.
     * When nothing is installed, the list holds a single empty string instead of being empty.
     */
    private static ArrayList getInstalledApps(Application application) {
        ArrayList<String> installedAppNames = new ArrayList<>();

        for (Map.Entry<String, String> appPackagesEntry : appPackages.entrySet()) {
            boolean installed = PackageInfoHelper.getPackageInfoOrNull(application, appPackagesEntry.getValue()) != null;
            if (installed) {
                installedAppNames.add(appPackagesEntry.getKey());
            }
        }

        if (installedAppNames.isEmpty()) {
            installedAppNames.add("");
        }

        return installedAppNames;
    }

}
