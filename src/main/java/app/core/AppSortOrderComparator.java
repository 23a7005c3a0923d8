/*
 * Orders GoldSection.AppEntry objects ascending by sortOrder, returning -1, 0 or 1; for example,
 * orders 5 and 2 compare as 1, so 2 sorts first.
 */
package app.core;

import java.util.Comparator;

public final class AppSortOrderComparator implements Comparator {

  final GoldSection section;

  public AppSortOrderComparator(GoldSection section) {
    this.section = section;
  }

  public final int compare(Object a, Object b) {
    GoldSection.AppEntry appA = (GoldSection.AppEntry) a;
    GoldSection.AppEntry appB = (GoldSection.AppEntry) b;

    return appA.sortOrder == appB.sortOrder ? 0 : (appA.sortOrder > appB.sortOrder ? 1 : -1);
  }
}
