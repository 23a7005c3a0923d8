package core;

import android.content.DialogInterface;

import app.core.PrefKeys;
import app.core.PrefsHolder;

/**
 * OK of the usage disclaimer: it is not shown again.
 */
public final class UsageDisclaimerListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PrefsHolder.instance == null) {
            PrefsHolder.instance = new PrefKeys();
        }
        PrefsHolder.instance.disclaimerShown.set(true);
        dialog.dismiss();
    }
}
