package app.core;

/**
 * Empties the secure store of older app versions.
 */
public final class DataClearer {
    private DataClearer() {
    }

    public static void clear() {
        SecureStorage.clear();
    }
}
