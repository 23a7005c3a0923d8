/*
 * Shows a titled alert for LoginHelper whose only button, OK, just dismisses it. It is built to be
 * posted with activity.runOnUiThread. Nothing is shown if the helper's activity is null or
 * finishing when it runs.
 */
package app.core;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

final class ErrorDialog implements Runnable {

    final LoginHelper loginHelper;
    final String title;
    final String message;

    ErrorDialog(final LoginHelper loginHelper, final String title, final String message) {
        this.loginHelper = loginHelper;

        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        if (loginHelper.activity != null && !loginHelper.activity.isFinishing()) {
            new AlertDialog.Builder(loginHelper.activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(AppResources.StringRes2.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int whichButton) {
                            // nothing to do here
                        }
                    }).show();
        }
    }
}
