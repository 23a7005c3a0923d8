package app.core;

/**
 * How much SecureStorage logs.
 */
public enum StorageLogLevel {
    NONE, FULL
}
