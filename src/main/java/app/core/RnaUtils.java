/*
 * Static helpers for downloadable bundle archives: device and network checks, the bundle format
 * version that archives are matched against, deep comparison of Android Bundles, file names taken
 * from download URLs, and JSON conversion of archive attributes through one shared Gson instance.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.dradatro.android.content.react.ui.ReactActivity;
import com.dradatro.android.content.rna.RnaUpdateService;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.data.Resource;

import java.util.Iterator;

public abstract class RnaUtils {
    private static final Gson GSON = new GsonBuilder().create();

    public static boolean isTablet(ReactActivity activity) {
        if (activity == null) {
            return false;
        } else {
            Configuration configuration = activity.getResources().getConfiguration();
            // Uses the smallest width in dp, so orientation does not matter; a width of 600 counts
            // as a tablet and 599 does not.
            if (configuration.smallestScreenWidthDp >= 600) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isNetworkAvailable(RnaUpdateService service) {
        ConnectivityManager connectivityManager = (ConnectivityManager)service.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * VersionMatcher accepts an archive only when its major version equals this value.
     */
    public static int getBundleFormatVersion() {
        return 9;
    }

    public static boolean bundlesEqual(Bundle first, Bundle second) {
        if (first == null && second == null) {
            return true;
        } else if (first != null && second != null) {
            // Equal sizes plus a check of each key in first are enough: a key missing from second
            // reads as null and fails the null test unless first's value is null too.
            if (first.size() != second.size()) {
                return false;
            }
            Iterator iterator = first.keySet().iterator();
            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                Object firstValue = first.get(key);
                Object secondValue = second.get(key);
                if (firstValue == null && secondValue != null || firstValue != null && secondValue == null) {
                    return false;
                }
                // Non-bundle values are compared with equals, and nested bundle pairs recursively,
                // so {a:{b:2}} against {a:{b:3}} recurses and returns false.
                if (!(firstValue instanceof Bundle) || !(secondValue instanceof Bundle)) {
                    if (firstValue == null || firstValue.equals(secondValue)) {
                        continue;
                    }
                    return false;
                }
                Bundle firstBundle = (Bundle)firstValue;
                Bundle secondBundle = (Bundle)secondValue;
                if (!bundlesEqual(firstBundle, secondBundle)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static int getVersionCode(String versionString) {
        BundleVersion bundleVersion;
        bundleVersion = BundleVersion.parse(versionString);
        // Returns only the major part of the version parsed by BundleVersion.
        return bundleVersion.versionNumber.major;
    }

    public static String getFileNameFromUrl(Resource<ReactNativeArchiveAttributes> resource){
        String filename = null;

        if (resource != null && resource.getAttributes() != null && !TextUtils.isEmpty(resource.getAttributes().downloadUrl)) {
            String url = resource.getAttributes().downloadUrl;
            int fileNamePos = url.lastIndexOf("/");
            int fileNameEndPos = url.indexOf("?");

            // A "?" that is absent or lies before the last "/" cannot start a query, so the name
            // then runs to the end. For example, ".../dir/app.zip?t=1" gives "app.zip", and with
            // no "/" at all the name starts at index 0.
            if (fileNameEndPos == -1 || fileNameEndPos < fileNamePos) {
                fileNameEndPos = url.length();
            }

            filename = url.substring(fileNamePos + 1, fileNameEndPos);
        }

        return filename;
    }

    /* Download helper methods */
    public static boolean hasValidDownloadUrl(Resource<ReactNativeArchiveAttributes> resource){
        // Besides being non-empty, the URL must pass URLUtil.isValidUrl, whereas
        // getFileNameFromUrl only checks that it is non-empty.
        return resource != null && resource.getAttributes() != null && !TextUtils.isEmpty(resource.getAttributes().downloadUrl) && URLUtil.isValidUrl(resource.getAttributes().downloadUrl);
    }

    /**
     * toJson and fromJson convert the attributes to and from JSON with the shared GSON instance.
     */
    public static String toJson(ReactNativeArchiveAttributes attributes) {
        Gson gson = GSON;
        return !(gson instanceof Gson) ? gson.toJson(attributes) : GsonInstrumentation.toJson(gson, attributes);
    }

    public static ReactNativeArchiveAttributes fromJson(String json) {
        Gson gson = GSON;
        Class<ReactNativeArchiveAttributes> attributesClass = ReactNativeArchiveAttributes.class;
        return !(gson instanceof Gson) ? gson.fromJson(json, attributesClass) : GsonInstrumentation.fromJson(gson, json, attributesClass);
    }
}
