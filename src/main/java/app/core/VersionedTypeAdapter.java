/*
 * Typed provider fixed to VersionedValue, which reports that class as its value type.
 */
package app.core;

public abstract class VersionedTypeAdapter extends TypedProvider<VersionedValue> {
    public final Class<VersionedValue> getValueClass() {
        return VersionedValue.class;
    }
}
