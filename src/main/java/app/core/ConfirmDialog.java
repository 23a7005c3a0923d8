package app.core;

import android.app.Dialog;

/**
 * A yes/no dialog as its listeners see it; they dismiss it through dialog.
 */
public final class ConfirmDialog {
    public Dialog dialog;

    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog confirmDialog);
    }

    public interface OnCancelListener {
        void onCancel(ConfirmDialog confirmDialog);
    }
}
