/*
 * Static Android helpers with no shared state between them. They cover filling placeholders in
 * server URLs, classifying a locale's country, finding the network country, counting days since
 * first launch, fetching an image over HTTP and checking the system-app flag. Failures are handled
 * inside each method: most log and return a default value rather than throw.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.dradatro.android.common.ProjectConfiguration;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.MissingResourceException;

public class CommonUtils {
    /**
     * Null or empty input gives null. Otherwise each placeholder is replaced in turn. For example,
     * a package name "a.b.app" becomes "a_b_app" for {app_key}, and {app_feature_set} becomes
     * "pro" or "lite" from the project configuration.
     */
    public static String processMobileUrl(ContextWrapper context, String url) {
        if ((url == null) || (url.length() == 0)) {
            return null;
        }
        String baseUrl = ServerUrls.getBaseUrl();
        ProjectConfiguration conf = AppConfig2.getInstance().projectConfiguration;
        // Both the http and https forms of {base_url} are replaced, including the scheme, so the
        // result takes whatever scheme the base URL carries.
        String result = url.replace("http://{base_url}", baseUrl).replace("https://{base_url}", baseUrl)
                .replace("{platform}", "android")
                .replace("{app_key}", context.getApplicationInfo().packageName.replace(".", "_"))
                .replace("{app_branch}", conf.getTargetAppBranch())
                .replace("{app_feature_set}", conf.isPro() ? "pro" : "lite");
        Logger.getLogger("CommonUtils").debug("DradatroUtils::processMobileUrl, result: " + result);

        return result;
    }

    /**
     * Compares three-letter ISO country codes case-insensitively, so any locale whose country is
     * neither the US nor the UK gives true.
     */
    public static boolean isNotUsOrUk(Locale locale){
        try {
            final String country = locale.getISO3Country();
            return !country.equalsIgnoreCase(Locale.US.getISO3Country())
                    && !country.equalsIgnoreCase(Locale.UK.getISO3Country());
        } catch (final MissingResourceException e) {
            return true;
        }
    }

    public static boolean isNotUs(Locale locale){
        try {
            final String country = locale.getISO3Country();
            return !country.equalsIgnoreCase(Locale.US.getISO3Country());
        } catch (final MissingResourceException e) {
            return true;
        }
    }

    /**
     * Returns 1 for the US or UK and 0 for every other country, including locales whose code
     * cannot be resolved.
     */
    public static int getCountryCategory(Locale locale) {
        try {
            final String country = locale.getISO3Country();
            if (country.equalsIgnoreCase(Locale.US.getISO3Country())
                    || country.equalsIgnoreCase(Locale.UK.getISO3Country())) {
                return 1;
            } else {
                return 0;
            }
        } catch (final MissingResourceException e) {
            return 0;
        }
    }

    public static String getNetworkCountry(final Context context) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to the default locale's country when there is no telephony service, the
        // device has no phone radio, or the network reports no country.
        if (manager == null || manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE
                || TextUtils.isEmpty(manager.getNetworkCountryIso())) {
            return Locale.getDefault().getCountry();
        } else {
            return manager.getNetworkCountryIso();
        }
    }

    /**
     * Creates the preferences holder if it is not there yet, so callers need no earlier setup.
     */
    public static int getDaysSinceFirstLaunch() {
        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }
        final long firstUsageTime = PreferenceHolder.userPreferences.firstAppStart.get();

        Calendar firstUse = new GregorianCalendar();
        firstUse.setTimeInMillis(firstUsageTime);

        Calendar today = new GregorianCalendar();
        today.setTimeInMillis(System.currentTimeMillis());

        // Counts every year as 365 days plus the day of the year. For example, a first use on day
        // 365 and today on day 1 of the next year gives (Y+1)*365+1 - (Y*365+365) = 1.
        return today.get(Calendar.YEAR) * 365 + today.get(Calendar.DAY_OF_YEAR)
                    - (firstUse.get(Calendar.YEAR) * 365 + firstUse.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Returns null for an empty URL or when any step throws; the exception is logged and not
     * rethrown.
     */
    public static Drawable downloadDrawable(String url) {
        Drawable d = null;
        if(!TextUtils.isEmpty(url)) {
            try {
                URL iUrl = new URL(url);
                URLConnection conn = iUrl.openConnection();
                // The connection is passed through the New Relic HTTP instrumentation, and the
                // returned connection is the one used from then on.
                conn = HttpInstrumentation.openConnection(conn);
                try {
                    conn.connect();
                    try (InputStream is = conn.getInputStream()) {
                        d = Drawable.createFromStream(is, "src");
                    }
                } finally {
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                }
            } catch (Exception e) {
                Logger.getLogger(CommonUtils.class.getSimpleName()).error(e, "downloadDrawable, failed");
            }
        }
        return d;
    }

    /**
     * True only when the package manager reports the FLAG_SYSTEM bit for this app. Any lookup
     * failure is logged as a warning and gives false.
     */
    public static boolean isAppPreinstalled(final Application paApplication)
    {
        boolean lbPreinstalled = false;
        try
        {
            final ApplicationInfo loAppInfo = paApplication.getPackageManager().getApplicationInfo(paApplication.getPackageName(), 0);
            final int lnIsSystemApp = loAppInfo.flags & ApplicationInfo.FLAG_SYSTEM;
            if (lnIsSystemApp != 0)
                lbPreinstalled = true;
        }
        catch (Exception faExc) {
            Logger.getLogger(CommonUtils.class.getSimpleName()).warning(faExc, "isAppPreinstalled");
        }
        return lbPreinstalled;
    }
}
