/*
 * Fixes the TypedProvider value type to AdConfig, and getValueClass is final so subclasses cannot
 * change it.
 */
package app.core;

public abstract class TypedAdapter extends TypedProvider<AdConfig> {

    @Override
    public final Class<AdConfig> getValueClass()
    {
        return AdConfig.class;
    }

}
