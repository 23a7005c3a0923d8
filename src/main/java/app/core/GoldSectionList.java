/*
 * Holds an ordered list of sections and a String-keyed map of them, and finds a benefit by its
 * key.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GoldSectionList {
  public final int sectionId;
  public final List<GoldSection> sections;
  public final HashMap<String, GoldSection> sectionsById;

  public GoldSectionList(int sectionId) {
    this.sectionId = sectionId;
    this.sections = new ArrayList<>();
    this.sectionsById = new HashMap<>();
  }

  /**
   * Searches section by section in list order and returns the first benefit whose key equals
   * benefitId, or null when none does, including for a null id.
   */
  public final Benefit findBenefit(String benefitId) {
    Iterator<GoldSection> iterator = this.sections.iterator();
    while (iterator.hasNext()) {
      for (Benefit benefit : iterator.next().benefits) {
        if (benefit.key.equals(benefitId)) {
          return benefit;
        }
      }
    }

    return null;
  }
}
