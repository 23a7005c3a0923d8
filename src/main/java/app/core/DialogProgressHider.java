/*
 * Runnable that, when run, sets the progress view of the given FriendSuggestionsDialog to GONE,
 * reading that field only at run time.
 */
package app.core;

import android.view.View;

public final class DialogProgressHider implements Runnable {
    final FriendSuggestionsDialog dialog;

    public DialogProgressHider(FriendSuggestionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.progressView.setVisibility(View.GONE);
    }
}
