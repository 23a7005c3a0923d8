package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Where the backend is. The address comes from the system property "server.url" if set, else
 * from the manifest meta-data SERVER_URL, else it is this machine (DEFAULT_URL). The environment
 * (stored with device accounts) comes from "server.environment" or the meta-data
 * SERVER_ENVIRONMENT, else "production".
 */
public final class ServerUrls {
    public static final String DEFAULT_URL = "http://127.0.0.1:8080";

    private ServerUrls() {
    }

    private static String setting(String property, String metaDataKey, String defaultValue) {
        String value = System.getProperty(property);
        if (value != null && value.length() > 0) {
            return value;
        }
        Context context = GoldPreference.getContext();
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null && metaData.getString(metaDataKey) != null) {
                    return metaData.getString(metaDataKey);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.tag("ServerUrls").error(e, "meta-data " + metaDataKey);
            }
        }
        return defaultValue;
    }

    /**
     * The backend's address without a trailing slash.
     */
    public static String getBaseUrl() {
        String url = setting("server.url", "SERVER_URL", DEFAULT_URL);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * The address the web service's paths are appended to.
     */
    public static String getWebServiceUrl() {
        return getBaseUrl();
    }

    public static String getEnvironment() {
        return setting("server.environment", "SERVER_ENVIRONMENT", "production");
    }
}
