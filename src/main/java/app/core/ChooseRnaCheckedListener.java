/*
 * Reacts to a toggle on the bundle chooser screen. Switching it off clears the stored current
 * bundle, and either way the screen refreshes its views.
 */
package app.core;

import android.widget.CompoundButton;

import com.dradatro.android.content.rna.ChooseRnaActivity;

public final class ChooseRnaCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ChooseRnaActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ChooseRnaActivity chooseRnaActivity = this.activity;
        // Only the unchecked state clears the bundle; checking it just refreshes the views.
        if (!isChecked) {
            chooseRnaActivity.bundleStore.clearCurrentBundle(chooseRnaActivity);
            ReactNativeManager.getInstance();
        }
        chooseRnaActivity.updateViews();
    }

    private ChooseRnaCheckedListener(ChooseRnaActivity chooseRnaActivity) {
        this.activity = chooseRnaActivity;
    }

    public static ChooseRnaCheckedListener create(ChooseRnaActivity chooseRnaActivity) {
        return new ChooseRnaCheckedListener(chooseRnaActivity);
    }
}
