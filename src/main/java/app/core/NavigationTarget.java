/*
 * Mutable description of a screen to open: its class, its extras and whether to clear the task.
 */
package app.core;

import android.os.Bundle;

public final class NavigationTarget {
    public boolean clearTask;
    public Bundle extras;
    public Class<? extends Screen> targetClass;

    public NavigationTarget() {
    }

    public NavigationTarget(Class<? extends Screen> targetClass, Bundle bundle) {
        this.targetClass = targetClass;
        this.extras = bundle;
    }
}
