/*
 * Wraps one confirmation dialog so its button listeners get this wrapper rather than the platform
 * dialog. DialogFactory.createConfirmDialog fills dialog through the no-argument constructor and
 * uses the confirm and cancel listeners; configure builds alertDialog from the activity and uses
 * the positive and negative listeners.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A yes/no dialog as its listeners see it; they dismiss it through dialog (or alertDialog, once configured).
 */
public final class ConfirmDialog {
    public Dialog dialog;
    public AlertDialog alertDialog;
    /**
     * Set only by the activity constructor; configure needs it for the builder.
     */
    private Activity activity;

    public ConfirmDialog() {
    }

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds alertDialog with the texts; each button hands this dialog to its listener, which dismisses it.
     */
    public void configure(String title, String message, String positive, String negative,
                          final PositiveListener positiveListener, final NegativeListener negativeListener) {
        alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).create();
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                // Passes the wrapper, not d, so the listener reaches dialog and alertDialog.
                positiveListener.onPositive(ConfirmDialog.this);
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                negativeListener.onNegative(ConfirmDialog.this);
            }
        });
        // Both fields then point to the same dialog, so code that dismisses through dialog works
        // for either way of building.
        dialog = alertDialog;
    }

    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog confirmDialog);
    }

    public interface OnCancelListener {
        void onCancel(ConfirmDialog confirmDialog);
    }

    public interface PositiveListener {
        void onPositive(ConfirmDialog confirmDialog);
    }

    public interface NegativeListener {
        void onNegative(ConfirmDialog confirmDialog);
    }
}
