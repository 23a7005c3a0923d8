/*
 * Rethrows a throwable if it is an Error or a RuntimeException.
 */
package app.core;

public final class Exceptions {
    public static void throwUnchecked(Throwable t) {
        if (Error.class.isInstance(t)) throw Error.class.cast(t);
        // Any other throwable, such as a checked exception, makes the method return normally
        // without throwing.
        if (RuntimeException.class.isInstance(t)) throw RuntimeException.class.cast(t);
    }
}
