/*
 * Removes data left over from earlier app versions, such as stored Facebook token keys and a HAWK
 * preferences file. It keeps the application context and the stored version code for later use.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

public final class LegacyDataCleaner {
    public Context context;
    public final boolean debug;
    public int version;

    /**
     * Reads the stored version code at construction, creating the preferences holder first if
     * needed. The retain flag is stored as debug.
     */
    public LegacyDataCleaner(final Application application, final boolean retain) {
        context = application;
        debug = retain;
        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }
        version = PreferenceHolder.userPreferences.feelGoodVersionCode.get();
    }

    /**
     * Removes the three token keys from the default shared preferences; apply() writes the change
     * asynchronously.
     */
    public final void clearFacebookTokens() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("FB_ACCESS_TOKEN").remove("FB_ACCESS_TOKEN_EXPIRATION_DATE").remove("FB_ACCESS_TOKEN_RENEWAL_DATE").apply();
    }

    /**
     * DataClearer.clear() runs before the file check. Every Throwable is swallowed, so a failure
     * in clear() also skips deleting HAWK.xml, and the caller never learns of either failure.
     */
    public final void deleteHawkPrefs() {
        try {
            DataClearer.clear();
            final String dataDir = context.getApplicationInfo().dataDir;
            final File file = new File(dataDir + File.separator + "shared_prefs" + File.separator + "HAWK.xml");
            if (file.exists() && file.isFile()) {
                // The file is removed now.
                file.delete();
            }
        } catch (Throwable e) {
        }
    }

}
