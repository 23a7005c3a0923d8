package common;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the account choice screen once the dialog that reports the merge request goes away.
 * The sign-on flow was already completed when the request was sent.
 */
public class MergeDialogDismissListener implements DialogInterface.OnDismissListener {
    private final Activity activity;

    public MergeDialogDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
