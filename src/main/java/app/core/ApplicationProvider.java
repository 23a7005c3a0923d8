/*
 * Supplies the Application and whether React Native developer support is enabled.
 */
package app.core;

import android.app.Application;

public interface ApplicationProvider {
    Application getApplication();

    boolean isDevSupportEnabled();
}
