// Stand-in for the obfuscated class com.aarki.a_2 of the Aarki ad SDK build this app shipped with, which no registry
// serves: only the members this app calls. The ad part reaches no server; the helpers merged into the class
// (Google+ sharing, unit texts, the avatar folder) do their plain work.
package com.aarki;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.text.NumberFormat;

public final class a_2 {
    private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

    private a_2() {
    }

    /**
     * Whether an offer is waiting to be shown before the next screen: never, as no ad server is
     * reached.
     */
    public static boolean d(Activity activity) {
        return false;
    }

    /**
     * Starts target from activity with extras (may be null); with clearTop, the activities above
     * a running target are dropped.
     */
    public static void a(Activity activity, Bundle extras, Class<?> target, boolean clearTop) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (clearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    /**
     * Whether the Google+ app is installed.
     */
    public static boolean a(Activity activity) {
        try {
            return activity.getPackageManager().getApplicationInfo(GOOGLE_PLUS_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the Google+ app's share screen with a post's message and its url (either may be null).
     */
    public static void a(final Activity activity, String message, String url) {
        String text = message == null ? "" : message;
        if (!TextUtils.isEmpty(url)) {
            text += " \r\n\r\n" + url;
        }
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(GOOGLE_PLUS_PACKAGE);
        intent.putExtra("com.google.android.apps.plus.CONTENT_URL", url);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    /**
     * A weight already in the shown unit, with at most one decimal: "75 kg", or "165.3 lb" when
     * not metric.
     */
    public static String a(Context context, float weight, boolean metric) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(1);
        return format.format(weight) + (metric ? " kg" : " lb");
    }

    /**
     * A height already in the shown unit: whole centimetres ("180 cm"), or when not metric, feet
     * given as feet and inches ("5' 11''").
     */
    public static String b(Context context, float height, boolean metric) {
        if (metric) {
            return Math.round(height) + " cm";
        }
        int inches = Math.round(height * 12f);
        return (inches / 12) + "' " + (inches % 12) + "''";
    }

    /**
     * The folder for avatar pictures: the app's external cache (so a camera app can write there),
     * or its internal cache when there is no external storage.
     */
    public static File b(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
