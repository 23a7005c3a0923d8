/*
 * Holds a single public static long that any code can read or overwrite.
 */
package app.core;

public final class TimestampHolder {
    public static long sharedTimestamp;
}
