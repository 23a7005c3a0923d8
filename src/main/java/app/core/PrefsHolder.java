package app.core;

/**
 * Holds the shared PrefKeys; callers create it on first use.
 */
public final class PrefsHolder {
    public static PrefKeys instance;

    private PrefsHolder() {
    }
}
