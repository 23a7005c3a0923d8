package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sets up SecureStorage: where it keeps its values, how they were encrypted and how much it logs.
 */
public final class SecureStorageBuilder {

    public enum EncryptionMethod {
        NO_ENCRYPTION, MEDIUM, HIGHEST
    }

    private final Context context;
    private SharedPreferences storage;
    private EncryptionMethod encryptionMethod = EncryptionMethod.MEDIUM;
    private StorageLogLevel logLevel = StorageLogLevel.NONE;

    SecureStorageBuilder(Context context) {
        this.context = context;
    }

    /**
     * The preferences file the store of older app versions used.
     */
    public static SharedPreferences newSharedPrefStorage(Context context) {
        return context.getSharedPreferences("HAWK", Context.MODE_PRIVATE);
    }

    public SecureStorageBuilder setEncryptionMethod(EncryptionMethod method) {
        this.encryptionMethod = method;
        return this;
    }

    public SecureStorageBuilder setStorage(SharedPreferences storage) {
        this.storage = storage;
        return this;
    }

    public SecureStorageBuilder setLogLevel(StorageLogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public void build() {
        SecureStorage.encryptionMethod = encryptionMethod;
        SecureStorage.logLevel = logLevel;
        SecureStorage.storage = storage != null ? storage : newSharedPrefStorage(context);
    }
}
