/*
 * Adapter for drawer rows that delegates each row's view to the item's createView, passing itself
 * so items can read selectedPosition. It sorts rows into three view types, so a recycled view only
 * goes back to a matching kind of item. Divider rows are reported as disabled.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public final class DrawerAdapter extends ArrayAdapter<DrawerItem> {
    private Context context;
    /**
     * Read by SimpleDrawerItem.createView to decide which row is drawn as selected.
     */
    public int selectedPosition;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).createView(this.context, position, convertView, parent, this);
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    @Override
    public final int getItemViewType(int position) {
        // Types are 2 for a divider, 1 for a hidden simple item and 0 for a visible one, all below
        // getViewTypeCount's 3. Any item that is not a divider must be a SimpleDrawerItem, or the
        // cast throws ClassCastException.
        DrawerItem item = getItem(position);
        if ((item instanceof DividerDrawerItem)) {
            return 2;
        }
        SimpleDrawerItem drawerItem = (SimpleDrawerItem)item;
        if (!drawerItem.isVisible()) {
            return 1;
        }
        return 0;
    }

    @Override
    public final boolean isEnabled(int position) {
        return !(getItem(position) instanceof DividerDrawerItem);
    }

    protected DrawerAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }
}
