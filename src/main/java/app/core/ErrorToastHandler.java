/*
 * Consumer3 that reports a failure to the user: it treats its argument as a Throwable and shows a
 * long toast "Error: <message>" on the activity, showing "null" when the Throwable has no message.
 */
package app.core;

import android.widget.Toast;

import com.dradatro.android.content.rna.ChooseRnaActivity;

public final class ErrorToastHandler implements Consumer3 {
    private final ChooseRnaActivity activity;

    @Override
    public final void call(Object param1) {
        Throwable throwable = (Throwable) param1;
        String errorMessage = throwable.getMessage();
        Toast.makeText(activity, "Error: " + errorMessage, Toast.LENGTH_LONG).show();
    }

    public ErrorToastHandler(ChooseRnaActivity activity) {
        this.activity = activity;
    }
}
