package app.core;

import android.text.TextUtils;

import java.util.Calendar;

/**
 * Checks of the values the login and registration screens take from the user or from a social
 * profile.
 */
public final class Validation {

    private Validation() {
    }

    /**
     * True for a whole email address (a matching part alone fails).
     */
    public static boolean isValidEmail(String email) {
        return email != null && EmailPatterns.EMAIL.matcher(email).matches();
    }

    /**
     * True for a set birthday (not null, not 0) at least 13 years before now, as the registration
     * form requires.
     */
    public static boolean isValidBirthday(Long birthday) {
        if (birthday == null || birthday.longValue() == 0L) {
            return false;
        }
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(birthday.longValue());
        Calendar latestAllowed = Calendar.getInstance();
        latestAllowed.add(Calendar.YEAR, -13);
        return date.before(latestAllowed);
    }

    /**
     * True for a text that is neither null nor empty.
     */
    public static boolean isValidText(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * True for a chosen gender: "M" or "F", as the server stores it.
     */
    public static boolean isValidGender(String gender) {
        return "M".equals(gender) || "F".equals(gender);
    }
}
