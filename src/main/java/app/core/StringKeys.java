package app.core;

/**
 * Mutable static keys, null until assigned.
 */
public final class StringKeys {

    public static String KEY_ONE;

    public static String KEY_TWO;

    public static String KEY_THREE;
}
