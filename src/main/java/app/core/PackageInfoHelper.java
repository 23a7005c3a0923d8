/*
 * Looks up a package's PackageInfo by name and returns null instead of throwing when the lookup
 * fails; flag 1 is PackageManager.GET_ACTIVITIES.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageInfoHelper
{

    public PackageInfoHelper()
    {
    }

    public static PackageInfo getPackageInfoOrNull(Context context, String s)
    {
        PackageManager packagemanager = context.getPackageManager();
        try
        {
            return packagemanager.getPackageInfo(s, 1);
        }
        catch (Exception exception)
        {
            return null;
        }
    }
}
