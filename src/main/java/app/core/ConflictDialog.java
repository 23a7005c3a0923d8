/*
 * Builds and shows, on the UI thread, the alert LoginHelper posts when a Google or Docomo server
 * login is rejected because another user holds the account. The dialog is shown only if the
 * helper's activity is still alive when the runnable runs. The positive button's label and action
 * come from the conflicting user's provider list: a list holding just "facebook" (any case) offers
 * the Facebook sign-in and starts LoginHelper.onFacebookLogin when pressed. Cancel only dismisses
 * the dialog.
 */
package app.core;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

final class ConflictDialog implements Runnable {

    final LoginHelper loginHelper;

    final String title;
    final String message;
    final String email;
    /**
     * Connected providers of the conflicting user as sent by the server; it must not be null, and
     * providers[0] is read only when the length is exactly 1, so an empty array gets the generic
     * login label.
     */
    final String[] providers;

    ConflictDialog(final LoginHelper loginHelper,
                   final String title,
                   final String message,
                   final String email,
                   final String[] providers) {
        this.loginHelper = loginHelper;

        this.title = title;
        this.message = message;
        this.email = email;
        this.providers = providers;
    }

    @Override
    public void run() {
        // The check runs when the posted runnable executes, not when it was built, because the
        // activity may have started finishing in between.
        if (loginHelper.activity != null && !loginHelper.activity.isFinishing()) {
            new AlertDialog.Builder(loginHelper.activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(providers.length == 1 && providers[0].equalsIgnoreCase("facebook") ? AppResources
                            .StringRes2.sign_in_with_facebook : AppResources.StringRes2.login, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Uses the same test as the label above, so the button starts the
                            // login that its label names.
                            if (providers.length == 1 && providers[0].equalsIgnoreCase("facebook")) {
                                loginHelper.onFacebookLogin();
                            } else {
                                loginHelper.activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (loginHelper.activity != null && !loginHelper.activity.isFinishing()) {
                                            // nothing to do here
                                        }
                                    }
                                });
                            }
                        }
                    })
                    .setNegativeButton(AppResources.StringRes2.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int whichButton) {
                            // nothing to do here
                        }
                    }).show();
        }
    }
}
