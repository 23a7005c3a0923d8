/*
 * Consumer3 that installs a freshly loaded list of archive resources into the activity's adapter.
 * When target attributes were given, it selects the row whose MD5 checksum matches them and asks
 * the activity to refresh its selection.
 */
package app.core;

import com.dradatro.android.content.rna.ChooseRnaActivity;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.data.Resource;

import java.util.List;

public final class RnaListUpdater implements Consumer3 {
    private final ChooseRnaActivity activity;
    private final ReactNativeArchiveAttributes attributes;

    @Override
    public final void call(Object result) {
        RnaVersionAdapter adapter = activity.adapter;
        adapter.items = (List) result;
        adapter.notifyDataSetChanged();
        if (attributes != null) {
            int index = 0;
            for(;index < ((List) result).size(); ++index) {
                if (((ReactNativeArchiveAttributes) ((Resource) ((List) result).get(index)).getAttributes()).md5Checksum.equals(attributes.md5Checksum)) {
                    break;
                }
            }
            // If no checksum matches, the loop ends with index equal to the list size, so no row
            // is marked as selected.
            activity.adapter.selectedPosition = index;
            activity.adapter.notifyDataSetChanged();
            activity.refreshSelection();
        }
    }

    public RnaListUpdater(ChooseRnaActivity activity, ReactNativeArchiveAttributes attributes) {
        this.activity = activity;
        this.attributes = attributes;
    }
}
