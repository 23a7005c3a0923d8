/*
 * Click handler for a measurement edit screen. It disables the clicked view and asks the hosting
 * activity to refresh. It then enables the view again unless the refresh left the activity
 * finishing. Instances are made through create.
 */
package app.core;

import android.view.View;

import com.dradatro.android.heartrate.fragments.MeasurementDetailViewFragment;

final class DebouncedClickListener implements View.OnClickListener {

    private final MeasurementDetailEditFragment fragment;

    @Override
    public final void onClick(final View v) {
        final MeasurementDetailEditFragment owner = fragment;
        // Disabled while the host handles the click, so repeated taps are ignored
        v.setEnabled(false);
        // The cast expects the activity to implement MeasurementHost. A detached fragment gives
        // null, and then the view is simply enabled again.
        final MeasurementDetailViewFragment.MeasurementHost host = (MeasurementDetailViewFragment.MeasurementHost) owner.getActivity();
        if (host == null) {
            v.setEnabled(true);
        } else {
            host.onHostRefresh();
            // If the refresh started finishing the activity, the view stays disabled.
            if (owner.getActivity().isFinishing()) {
                return;
            }
            v.setEnabled(true);
        }
    }

    private DebouncedClickListener(MeasurementDetailEditFragment fragment) {
        this.fragment = fragment;
    }

    public static DebouncedClickListener create(MeasurementDetailEditFragment fragment) {
        return new DebouncedClickListener(fragment);
    }
}
