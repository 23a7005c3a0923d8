/*
 * Pairs the app configuration with its project configuration cast to HrConfiguration. Construction
 * throws ClassCastException if that configuration is of another type.
 */
package app.core;

import com.dradatro.android.heartrate.HrConfiguration;

public final class HrConfigHolder
{
    public static HrConfigHolder instance;
    public final AppConfig2 appConfig;
    public final HrConfiguration hrConfig;
    public boolean initialized;
    
    public HrConfigHolder(final AppConfig2 appConfig) {
        this.initialized = false;
        this.appConfig = appConfig;
        this.hrConfig = (HrConfiguration)appConfig.projectConfiguration;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HrConfigHolder)) {
            return false;
        }
        // Equality, like hashCode and toString, depends only on appConfig.
        return this.appConfig.equals(((HrConfigHolder)o).appConfig);
    }
    
    @Override
    public final int hashCode() {
        return this.appConfig.hashCode();
    }
    
    @Override
    public final String toString() {
        return this.appConfig.toString();
    }
}
