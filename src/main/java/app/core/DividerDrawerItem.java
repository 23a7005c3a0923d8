/*
 * Divider row in the navigation drawer. It inflates a divider layout and carries no fragment,
 * class name or id. handleClick returning true marks its clicks as handled. DrawerAdapter gives it
 * a view type of its own and reports it as a disabled row.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.common.ui.drawer.MaterialDrawerActivity;

public final class DividerDrawerItem implements DrawerItem {
    @Override
    public final String getFragmentClassName() {
        return null;
    }

    @Override
    public final int getExtraId() {
        return 0;
    }

    @Override
    public final int getItemId() {
        return 0;
    }

    @Override
    public final Fragment createFragment(MaterialDrawerActivity activity) {
        return null;
    }

    @Override
    public final View createView(Context context, int position, View convertView, ViewGroup parent, DrawerAdapter adapter) {
        // convertView is reused as is: dividers have their own view type, so a recycled view here
        // is a divider layout. Inflating with a null root means no layout params from a parent are
        // applied.
        if (convertView == null) {
            return LayoutInflater.from(context).inflate(R.layout.list_item_drawer_divider, null);
        }
        return convertView;
    }

    @Override
    public final boolean handleClick(MaterialDrawerActivity materialDrawerActivity) {
        // Returns true so a click counts as handled without any action.
        return true;
    }

    @Override
    public final boolean isProOnly() {
        return false;
    }

    @Override
    public final boolean isSticky() {
        return false;
    }
}
