/*
 * Fixes the value class of a TypedProvider to DataRecord for subclasses.
 */
package app.core;

public abstract class ClassBoundRecordBase extends TypedProvider<DataRecord> {
    @Override
    public final Class<DataRecord> getValueClass() {
        return DataRecord.class;
    }
}
