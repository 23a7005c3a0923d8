/*
 * Computes whole years from a birthday to today, subtracting one when this year's birthday is
 * still ahead.
 */
package app.core;

import java.util.Calendar;

public final class AgeCalculator {

  public static int getAge(Calendar birthday) {
    Calendar now = Calendar.getInstance();
    int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
    // E.g. born 15 March 2000, today 10 March 2024: 24, then same month with an earlier day, so
    // 23.
    if (now.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)) {
      --age;
    } else if (now.get(Calendar.MONTH) == birthday.get(Calendar.MONTH) &&
      now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH)) {
      --age;
    }
    return age;
  }
}
