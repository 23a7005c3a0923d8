/*
 * Base for tab pagers built on FragmentPagerAdapter, adding abstract hooks for the default page,
 * the tab count and page creation.
 */
package app.core;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class TabPagerAdapter extends FragmentPagerAdapter {
    public abstract int getDefaultPage();

    public abstract int getTabCount();

    public abstract EmailAdapterFactory createPage();

    protected TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
