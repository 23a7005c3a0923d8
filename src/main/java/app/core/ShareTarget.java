/*
 * Lists apps that can receive a send intent of a given MIME type and orders them for a share
 * picker. Each candidate's usage count is read from default shared preferences under
 * "ShareAppUsage." plus its package name. A fixed per-package bonus from the priority table is
 * then added to form the sort key.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ShareTarget implements Comparable {
    /**
     * Bonus added to the usage count of listed packages; unlisted packages get none. Example:
     * usage 3 with bonus 9 gives key 12, while a bonus of -1024 sinks a package below any unlisted
     * package whose usage count is zero or more.
     */
    private static final HashMap<String, Integer> PRIORITY_BY_PACKAGE = new HashMap<String, Integer>() {
        {
            put("com.google.android.apps.plus", Integer.valueOf(1024));
            put("com.whatsapp", Integer.valueOf(9));
            put("com.google.android.gm", Integer.valueOf(8));
            put("com.google.android.talk", Integer.valueOf(7));
            put("com.facebook.orca", Integer.valueOf(6));
            put("com.skype.raider", Integer.valueOf(5));
            put("com.snapchat.android", Integer.valueOf(4));
            put("com.facebook.katana", Integer.valueOf(-1024));
            put("com.twitter.android", Integer.valueOf(-1024));
        }
    };
    public Drawable icon;
    public String label;
    public String packageName;
    private Integer sortKey;
    public Integer usageCount;

    @Override
    public final int compareTo(Object obj) {
        // Compares the other key against this one, so sorting puts the highest key first; the
        // argument must be a ShareTarget.
        return ((ShareTarget) obj).sortKey.compareTo(this.sortKey);
    }

    private ShareTarget(int usageCount, Drawable icon, String packageName, String label) {
        this.icon = icon;
        this.packageName = packageName;
        this.label = label;
        this.usageCount = Integer.valueOf(usageCount);
        if (PRIORITY_BY_PACKAGE.containsKey(packageName)) {
            this.sortKey = Integer.valueOf(this.usageCount.intValue() + PRIORITY_BY_PACKAGE.get(packageName).intValue());
        } else {
            this.sortKey = this.usageCount;
        }
    }

    public static ArrayList getShareTargets(Context context, String mimeType) {
        Intent intent = new Intent("android.intent.action.SEND", null);
        PackageManager packageManager = context.getPackageManager();
        intent.setType(mimeType);
        List queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        ArrayList arrayList = new ArrayList();
        Iterator it = queryIntentActivities.iterator();
        while (it.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo) it.next();
            String keyPrefix = "ShareAppUsage.";
            String packageKey = String.valueOf(resolveInfo.activityInfo.packageName);
            // An empty package name reads the bare prefix key, and a missing entry counts as zero
            // uses.
            int usage = PreferenceManager.getDefaultSharedPreferences(context).getInt(packageKey.length() != 0 ? keyPrefix.concat(packageKey) : new String(keyPrefix), 0);
            Drawable appIcon = resolveInfo.loadIcon(packageManager);
            String appPackageName = resolveInfo.activityInfo.packageName;
            String appLabel = resolveInfo.loadLabel(packageManager).toString();
            TextUtils.isEmpty(appLabel);
            arrayList.add(new ShareTarget(usage, appIcon, appPackageName, appLabel));
        }
        // Equal keys keep the order returned by the package manager, since Collections.sort is
        // stable.
        Collections.sort(arrayList);
        return arrayList;
    }
}
