/*
 * One group of premium content: a title, a rank, an icon id from the shared PremiumIconMap, a
 * mutable list of related apps and a list of benefits. Sections sort by rank, and hasInstalledApp
 * asks the package manager whether any listed app is on the device.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoldSection implements Comparable {

  public final String name;
  public final ArrayList<AppEntry> apps;
  public final List<Benefit> benefits;
  public final String title;
  public final int iconRes;
  public final int rank;
  public boolean isPremium;
  public boolean isDismissed;
  /**
   * Holds the application context, so a long-lived section does not hold on to an Activity.
   */
  public Context appContext;

  public final int compareTo(Object object) {
    GoldSection section = (GoldSection) object;
    return this.rank - section.rank;
  }

  public GoldSection(String name, String title, int rank, Context context) {

    if (PremiumIconMap.instance == null) {
      PremiumIconMap.instance = new PremiumIconMap();
    }
    PremiumIconMap premiumIconMap = PremiumIconMap.instance;

    appContext = context.getApplicationContext();
    this.name = name;
    this.rank = rank;
    this.apps = new ArrayList<>();
    this.benefits = new ArrayList<>();
    this.title = title;

    int resId;
    if (premiumIconMap.premiumIconMap != null) {
      // The icon key is "ic_premium_" plus the raw name, with no lower-casing, unlike Benefit; a
      // missing map or entry gives 0.
      Integer value = premiumIconMap.premiumIconMap.get("ic_premium_" + name);
      resId = value != null ? value.intValue() : 0;
    } else {
      resId = 0;
    }
    iconRes = resId;
  }

  /**
   * Stops at the first app found; an empty apps list gives false.
   */
  public final boolean hasInstalledApp() {
    for (AppEntry appEntry : this.apps) {
      if (PackageInfoHelper.getPackageInfoOrNull(this.appContext, appEntry.packageName) != null) {
        return true;
      }
    }
    return false;
  }

  public static final class AppEntry {
    public final String packageName;
    public final int sortOrder;
    /**
     * Fixed at construction; it is not checked against the device.
     */
    public final boolean installed;

    public AppEntry(String packageName, int sortOrder, boolean installed) {
      this.packageName = packageName;
      this.sortOrder = sortOrder;
      this.installed = installed;
    }
  }
}
