package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Extras (name and value pairs) fixed when the Config is made; ExtrasProvider.DEFAULT is one
 * without any.
 */
public final class Config implements ExtrasProvider {
    private final Map<String, String> extras;

    /**
     * The values are copied, so later changes to the builder's map don't reach this Config.
     */
    public Config(Map<String, String> values) {
        this.extras = Collections.unmodifiableMap(new HashMap<>(values));
    }

    @Override
    public Map<String, String> getExtras() {
        return this.extras;
    }

    /**
     * Collects the values of a Config; enabled is set once they are handed to one.
     */
    public static final class Builder {
        public boolean enabled;
        public final Map<String, String> values = new HashMap<>();
    }
}
