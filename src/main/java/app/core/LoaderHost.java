/*
 * What loader code needs from an activity or fragment owner: a context, a loader manager and a
 * check that the owner is still usable.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.LoaderManager;

public interface LoaderHost {
    Context getContext();

    LoaderManager getLoaderManager();

    boolean isActive();
}
