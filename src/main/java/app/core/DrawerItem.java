/*
 * Contract for one navigation-drawer entry. An entry builds its list row, may create a fragment
 * for the content area and handles its own click. It also reports ids, a fragment class name, and
 * pro-only and sticky flags.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.common.ui.drawer.MaterialDrawerActivity;

public interface DrawerItem {
    public Fragment createFragment(MaterialDrawerActivity materialDrawerActivity);
    public View createView(Context context, int position, View convertView, ViewGroup parent, DrawerAdapter adapter);
    public boolean handleClick(MaterialDrawerActivity materialDrawerActivity);
    public int getItemId();
    public String getFragmentClassName();
    public boolean isProOnly();
    public boolean isSticky();
    public int getExtraId();
}
