/*
 * RecyclerView adapter that lists downloadable archive versions as single-choice radio rows.
 * selectedPosition, downloading and checkedButton are shared with VersionItemClickListener, which
 * changes the selection on click, and with RnaListUpdater, which replaces items and sets the
 * selection. Binding keeps each row's radio button and progress bar in step with that state.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.data.Resource;

import java.util.ArrayList;
import java.util.List;

public final class RnaVersionAdapter extends RecyclerView.Adapter {

    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;
    /**
     * While true, the selected row shows its progress bar and clicks cannot change the selection.
     */
    public boolean downloading = false;
    List<Resource<ReactNativeArchiveAttributes>> items = new ArrayList();
    /**
     * Radio button of the currently selected row, kept so that a click can uncheck it directly
     * without rebinding the list.
     */
    RadioButton checkedButton;
    public OnVersionSelectedListener listener;

    public RnaVersionAdapter() {
        // Ids come from getItemId, which returns the position itself.
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_rna, parent, false);
        return new VersionViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        VersionViewHolder viewHolder = (VersionViewHolder)vh;
        Resource item = this.items.get(position);
        viewHolder.versionText.setText(String.valueOf(((ReactNativeArchiveAttributes)item.getAttributes()).version));
        // Rows are recycled, so a row that is not selected must be unchecked explicitly, or it
        // could keep an earlier row's checked state.
        if (!viewHolder.radioButton.isChecked() && this.selectedPosition == position) {
            viewHolder.radioButton.setChecked(true);
        } else if (this.selectedPosition != position) {
            viewHolder.radioButton.setChecked(false);
        }


        viewHolder.progressBar.setVisibility(this.selectedPosition == position && this.downloading ? View.VISIBLE : View.GONE);
        if (this.selectedPosition == position) {
            // Rebinding the selected row refreshes checkedButton so that it points at the view now
            // showing that row.
            this.checkedButton = viewHolder.radioButton;
        }

    }

    public interface OnVersionSelectedListener {
        void onVersionSelected(Resource<ReactNativeArchiveAttributes> resource);
    }

    public static final class VersionViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RadioButton radioButton;
        public TextView versionText;
        public ProgressBar progressBar;

        public VersionViewHolder(View view, RnaVersionAdapter adapter) {
            super(view);
            this.rootView = view;
            radioButton = (RadioButton)this.rootView.findViewById(R.id.list_item_rna_radio_button);
            versionText = (TextView)this.rootView.findViewById(R.id.list_item_rna_version);
            progressBar = (ProgressBar)this.rootView.findViewById(R.id.list_item_rna_progress);
            // The click listener reads the holder's adapter position when the click happens, not
            // when the holder is created.
            rootView.setOnClickListener(VersionItemClickListener.create(this, adapter));
        }
    }
}
