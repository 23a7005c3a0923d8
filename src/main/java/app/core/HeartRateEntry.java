/*
 * Supplies the app's launch intent, which opens MainActivity using the base application instance
 * as its context.
 */
package app.core;

import android.content.Intent;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.heartrate.activities.MainActivity;

public final class HeartRateEntry extends LaunchEntryBase
{
    public static HeartRateEntry instance;
    
    @Override
    public final Intent getLaunchIntent() {
        return new Intent(DradatroBaseApplication.getInstance(), MainActivity.class);
    }
}
