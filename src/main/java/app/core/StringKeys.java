/*
 * Process-wide mutable strings; each stays null until some code assigns it.
 */
package app.core;

public final class StringKeys {

    public static String packageName;

    public static String targetAppBranch;

    public static String appVariant;
}
