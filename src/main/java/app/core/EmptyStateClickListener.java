/*
 * Click listener that forwards every click to the main-button handler of an empty-state view;
 * instances are made through create, because the constructor is private.
 */
package app.core;

import android.view.View;

import com.dradatro.android.ui.components.emptystate.RtEmptyStateView;

public final class EmptyStateClickListener implements View.OnClickListener {
    private final RtEmptyStateView emptyStateView;

    private EmptyStateClickListener(final RtEmptyStateView emptyStateView) {
        this.emptyStateView = emptyStateView;
    }

    public static EmptyStateClickListener create(final RtEmptyStateView emptyStateView) {
        return new EmptyStateClickListener(emptyStateView);
    }

    @Override
    public final void onClick(final View view) {
        // The clicked view is ignored; only the stored empty-state view is notified.
        emptyStateView.onMainButtonClicked();
    }
}
