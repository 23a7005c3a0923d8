/*
 * Supplies a map of extra string values.
 */
package app.core;

import java.util.Collections;
import java.util.Map;

public interface ExtrasProvider {
    @Deprecated
    ExtrasProvider EMPTY = new ExtrasProvider() {
        @Override public Map<String, String> getExtras() {
            return Collections.emptyMap();
        }
    };

    /**
     * Built once, when the interface is initialised, from a Config whose builder has enabled set
     * to true.
     */
    ExtrasProvider DEFAULT = createDefault();

    static ExtrasProvider createDefault() {
        Config.Builder config = new Config.Builder();
        config.enabled = true;
        Config configuration = new Config(config.values);

        return configuration;
    }

    Map<String, String> getExtras();
}
