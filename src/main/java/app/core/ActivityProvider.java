/*
 * Gives access to the current Activity for code needing one.
 */
package app.core;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();
}
