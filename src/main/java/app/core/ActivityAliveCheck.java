/*
 * Treats the wrapped activity as active only while the reference is non-null and the activity is
 * not finishing.
 */
package app.core;

import android.app.Activity;

public final class ActivityAliveCheck extends AliveCheck
{
    private Activity activity;

    public ActivityAliveCheck(final Activity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean isActive() {
        return this.activity != null && !this.activity.isFinishing();
    }
}
