/*
 * Typed provider fixed to SimpleConfig, which reports that class as the value type it produces.
 */
package app.core;

public abstract class ConfigAdapter extends TypedProvider<SimpleConfig> {
    public final Class<SimpleConfig> getValueClass() {
        return SimpleConfig.class;
    }
}
