/*
 * Holds process-wide app settings that init loads from the package's version info, its manifest
 * meta-data and its string resources. This includes a ProjectConfiguration instantiated by class
 * name from that meta-data. getInstance lazily creates the single instance. Fields keep their
 * defaults, and projectConfiguration stays null, until init assigns them.
 */
package app.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dradatro.android.common.ProjectConfiguration;

public final class AppConfig2 {
    protected Context context;
    private ActivityManager activityManager;

    /**
     * Creates the instance on the first call without locking; later calls return the same object.
     */
    public static AppConfig2 getInstance() {
        if (instance == null) {
            instance = new AppConfig2();
        }

        return instance;
    }

    protected static AppConfig2 instance;

    protected AppConfig2() {
    }

    public ProjectConfiguration projectConfiguration;
    public final OrderedItem versionInfo = new OrderedItem();
    public String appSecret = "";
    protected String appMarket;
    public String loginClientId = "";
    public String loginClientIdStaging = "";
    public String termsUrl;

    /**
     * An exception inside the try leaves the rest of that block's fields at their earlier values,
     * but the login client IDs below are still read.
     */
    public final void init(final Application application) {
        context = application;
        activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);

        try {
            final String packageName = application.getApplicationInfo().packageName;
            PackageInfo pInfo = application.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);

            versionInfo.label = pInfo.versionName;
            versionInfo.order = pInfo.versionCode;

            final Bundle applicationMetaData = application.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            appSecret = applicationMetaData.getString("APP_SECRET");
            appMarket = applicationMetaData.getString("APP_MARKET");

            final String projectConfigurationClassName = applicationMetaData.getString("PROJECT_CONFIGURATION_CLASS");
            // Creates the class named in the meta-data through its no-argument constructor. It
            // must be a ProjectConfiguration or the cast throws, and any such error is only
            // logged.
            projectConfiguration = (ProjectConfiguration) Class.forName(projectConfigurationClassName).newInstance();
            projectConfiguration.init(application);
            // The placeholder becomes the package name with dots turned into underscores, so
            // "app.core" becomes "app_core".
            termsUrl = "https://www.vendor.example/in-app/android/{app_key}/terms"
                    .replace("{app_key}", packageName.replace(".", "_"));

        } catch (Exception e) {
            Logger.tag("ApplicationStatus").error(e, "loadProjectConfiguration, Exception");
        }

        loginClientId = application.getString(R.string.flavor_login_client_id);
        loginClientIdStaging = application.getString(R.string.flavor_login_client_id_staging);
    }

    public final String getAppMarket() {
        return appMarket;
    }
}
