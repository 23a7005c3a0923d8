package app.core;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The email address pattern that login and registration forms check against.
 */
public interface EmailPatterns {
    Pattern EMAIL = Patterns.EMAIL_ADDRESS;
}
