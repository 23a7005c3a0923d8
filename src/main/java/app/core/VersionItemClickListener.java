/*
 * Click handler for one version row: it moves the adapter's single selection to this row, updates
 * the radio buttons, and reports the chosen resource to the adapter's listener.
 */
package app.core;

import android.view.View;

final class VersionItemClickListener implements View.OnClickListener {

    private final RnaVersionAdapter.VersionViewHolder viewHolder;
    private final RnaVersionAdapter adapter;

    @Override
    public final void onClick(View view) {
        // A click on the row that is already selected, or any click while a download runs, is
        // ignored so the selection cannot change mid-download.
        if (adapter.selectedPosition != viewHolder.getAdapterPosition() && !adapter.downloading) {
            adapter.selectedPosition = viewHolder.getAdapterPosition();
            // checkedButton is null until a row has been selected or bound as selected.
            if (adapter.checkedButton != null) {
                adapter.checkedButton.setChecked(false);
            }

            viewHolder.radioButton.setChecked(true);
            adapter.checkedButton = viewHolder.radioButton;
            if (adapter.listener != null) {
                adapter.listener.onVersionSelected(adapter.items.get(viewHolder.getAdapterPosition()));
            }

        }
    }

    private VersionItemClickListener(RnaVersionAdapter.VersionViewHolder viewHolder, RnaVersionAdapter adapter) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    public static VersionItemClickListener create(RnaVersionAdapter.VersionViewHolder viewHolder, RnaVersionAdapter adapter) {
        return new VersionItemClickListener(viewHolder, adapter);
    }
}
