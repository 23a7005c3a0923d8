/*
 * Reads the development-build resource flag from the application once and caches it for later
 * calls.
 */
package app.core;

import com.dradatro.android.common.util.DradatroBaseApplication;

public final class DevBuildCheck {
    private static volatile boolean initialized = false;
    private static volatile boolean developmentBuild = false;

    public static boolean isDevelopmentBuild(){
        // The flag is written before initialized is set, so a reader that sees initialized as true
        // also sees the stored value.
        if(!initialized) {
            developmentBuild = DradatroBaseApplication.getInstance().getResources().getBoolean(AppResources.bool.flavor_development_build);
            initialized = true;
        }
        return developmentBuild ;
    }
}
