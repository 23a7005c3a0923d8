/*
 * Click listener, created through create, that toggles the activity's toggleView on each click,
 * whichever view was clicked.
 */
package app.core;

import android.view.View;

import com.dradatro.android.content.rna.ChooseRnaActivity;

public final class ToggleClickListener implements View.OnClickListener {

    private final ChooseRnaActivity activity;

    @Override
    public final void onClick(View view) {
        activity.toggleView.toggle();
    }

    private ToggleClickListener(ChooseRnaActivity activity) {
        this.activity = activity;
    }

    public static ToggleClickListener create(ChooseRnaActivity activity) {
        return new ToggleClickListener(activity);
    }
}
