package core;

/**
 * The shared preference holders under the name this package's callers use; see
 * {@link app.core.PreferenceHolder}.
 */
public abstract class InternalPreferenceContracts extends app.core.PreferenceHolder {
    private InternalPreferenceContracts() {
    }
}
