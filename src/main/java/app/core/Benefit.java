/*
 * Builds one premium benefit from a name and a group. It derives a resource key, looks up title
 * and description strings under that key, and takes icon and image ids from the shared
 * PremiumIconMap, creating that map on first use. Benefits sort by rank.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Benefit implements Comparable {

  public final String key;
  public final String title;
  public final String description;
  public final String group;
  public final int rank;
  public final List<String> features;
  public final String groupId;
  public final int iconRes;
  public final int imageRes;

  public final int compareTo(Object object) {
    Benefit benefit = (Benefit) object;
    // Ascending by rank: ranks 3 and 7 give -4, so rank 3 comes first.
    return this.rank - benefit.rank;
  }

  public Benefit(String name, String group, int rank, ArrayList features, Context context) {
    if (PremiumIconMap.instance == null) {
      PremiumIconMap.instance = new PremiumIconMap();
    }
    PremiumIconMap premiumIconMap = PremiumIconMap.instance;

    groupId = group + "_" + name;
    // Only the name is lower-cased, with Locale.US so the key does not depend on the device
    // locale; group "x" and name "Chat" give key "premium_x_chat", while groupId keeps "x_Chat".
    key = "premium_" + group + "_" + name.toLowerCase(Locale.US);
    this.group = group;
    this.rank = rank;
    this.features = features;

    Resources resources = context.getResources();
    int resId = resources.getIdentifier(key + "_" + "title", "string",
        context.getPackageName());
    // A missing string (id 0) yields the wanted name in angle brackets, such as
    // "<premium_x_chat_title>", instead of failing.
    title = resId != 0 ? resources.getString(resId) : String.format("<%s>", key + "_" + "title");

    resId = resources.getIdentifier(key + "_" + "description", "string",
        context.getPackageName());
    description = resId != 0 ? resources.getString(resId) : String.format("<%s>", key + "_" + "description");

    // With no map, or no entry under this name, iconRes ends as 0; imageRes below follows the same
    // rule.
    if (premiumIconMap.premiumIconMap != null) {
      Integer value = premiumIconMap.premiumIconMap.get("ic_premium_" + group + "_" + name.toLowerCase(Locale.US));
      resId = value != null ? value.intValue() : 0;
    } else {
      resId = 0;
    }
    iconRes = resId;

    if (premiumIconMap.premiumIconMap != null) {
      Integer value = premiumIconMap.premiumIconMap.get("img_premium_" + group + "_" + name.toLowerCase(Locale.US));
      resId = value != null ? value.intValue() : 0;
    } else {
      resId = 0;
    }
    imageRes = resId;
  }
}
