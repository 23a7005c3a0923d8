package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The secure key-value store of older app versions (its preferences file is HAWK.xml). It is only
 * read now: ApplicationBase copies its values into the current preferences once, and
 * LegacyDataCleaner then empties it. Values are handed out as stored.
 */
public final class SecureStorage {
    static volatile SharedPreferences storage;
    static volatile SecureStorageBuilder.EncryptionMethod encryptionMethod;
    static volatile StorageLogLevel logLevel = StorageLogLevel.NONE;

    private SecureStorage() {
    }

    public static SecureStorageBuilder init(Context context) {
        return new SecureStorageBuilder(context);
    }

    public static boolean isBuilt() {
        return storage != null;
    }

    /**
     * The stored value of key, or null.
     */
    public static Object get(String key) {
        if (storage == null) {
            return null;
        }
        Map<String, ?> all = storage.getAll();
        Object value = all.get(key);
        if (logLevel == StorageLogLevel.FULL) {
            Logger.tag("SecureStorage").d("get " + key + (value == null ? ": none" : ""));
        }
        return value;
    }

    /**
     * Removes every value.
     */
    public static void clear() {
        if (storage != null) {
            storage.edit().clear().commit();
        }
    }
}
