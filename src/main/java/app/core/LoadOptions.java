/*
 * Value object for a load limit plus enabled and cacheable flags; equal field values give equal
 * objects and equal hash codes. Instances come only from the UNLIMITED constant or from create.
 */
package app.core;

public final class LoadOptions implements LoadOptionsContract {
    public static final LoadOptionsContract UNLIMITED = new LoadOptions(Integer.MAX_VALUE, true, true);
    int limit;
    boolean enabled;
    boolean cacheable;

    @Override
    public final int getLimit() {
        return limit;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final boolean isCacheable() {
        return cacheable;
    }

    private LoadOptions(final int limit, final boolean enabled, final boolean cacheable) {
        this.limit = limit;
        this.enabled = enabled;
        this.cacheable = cacheable;
    }

    @Override
    public final int hashCode() {
        // The flags are XORed into bits 22 and 23 of limit. For example, limit 5 with only enabled
        // set gives 5 ^ 4194304 = 4194309. Limits that use those bits can collide, and equals
        // still tells such objects apart.
        return (limit) ^ (enabled ? (1 << 22) : 0) ^ (cacheable ? (1 << 23) : 0);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        // Only LoadOptions instances can compare equal, never other LoadOptionsContract
        // implementations.
        if (!(obj instanceof LoadOptions)) {
            return false;
        }

        LoadOptions otherOptions = (LoadOptions) obj;
        return limit == otherOptions.limit && enabled == otherOptions.enabled && cacheable == otherOptions.cacheable;
    }

    public static LoadOptions create(final int limit, final boolean enabled) {
        // cacheable is always false here, so UNLIMITED is the only cacheable instance this class
        // creates.
        return new LoadOptions(limit, enabled, false);
    }
}
