/*
 * Dialog click listener that sets proDialogHidden to true for any button, creating the preferences
 * holder first if needed.
 */
package app.core;

import android.content.DialogInterface;

public final class ProHelperClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        if (PrefsHolder.instance == null) {
            PrefsHolder.instance = new PrefKeys();
        }
        PrefsHolder.instance.proDialogHidden.set(true);
    }
}
