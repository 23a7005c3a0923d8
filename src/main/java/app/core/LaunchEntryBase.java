package app.core;

import android.content.Intent;

/**
 * An app's way in: gives the Intent that opens the app at its start screen.
 */
public abstract class LaunchEntryBase {
    public abstract Intent getLaunchIntent();
}
