/*
 * Click listener that closes the bundle chooser screen it was created for.
 */
package app.core;

import android.view.View;

import com.dradatro.android.content.rna.ChooseRnaActivity;

public final class ChooseRnaCloseListener implements View.OnClickListener {
    private final ChooseRnaActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    private ChooseRnaCloseListener(ChooseRnaActivity chooseRnaActivity) {
        this.activity = chooseRnaActivity;
    }

    /**
     * Factory used instead of the private constructor; the listener keeps a reference to the
     * activity.
     */
    public static ChooseRnaCloseListener create(ChooseRnaActivity chooseRnaActivity) {
        return new ChooseRnaCloseListener(chooseRnaActivity);
    }
}
