package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dradatro.android.interfaces.FacebookLoginListener;

/**
 * Builds the plain alert dialogs of the app. The caller shows them.
 */
public final class DialogFactory {
    private DialogFactory() {
    }

    /**
     * A message with a single button that closes it.
     */
    public static Dialog createDialog(Context context, int titleRes, int messageRes, int buttonRes) {
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(buttonRes, null)
                .create();
    }

    /**
     * A question with OK and cancel; each listener gets the dialog to dismiss. Cancelling by back
     * counts as cancel.
     */
    public static Dialog createConfirmDialog(Context context, int titleRes, int messageRes,
                                             final ConfirmDialog.OnConfirmListener confirmListener,
                                             final ConfirmDialog.OnCancelListener cancelListener) {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> confirmListener.onConfirm(confirmDialog))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> cancelListener.onCancel(confirmDialog))
                .setOnCancelListener(dialog -> cancelListener.onCancel(confirmDialog))
                .create();
        return confirmDialog.dialog;
    }

    /**
     * Tells the user the Facebook login expired; the button logs in to Facebook again.
     */
    public static void showReloginDialog(final Activity activity, String title, String message, String button,
                                         final FacebookLoginListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CredentialStore.getInstance(activity).authorize(activity, listener);
                    }
                })
                .show();
    }
}
