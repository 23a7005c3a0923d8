/*
 * Pager adapter that builds one SlideFragment per TargetItem from its position, item index and
 * start, and keeps each created fragment at its page position so getFragmentHeight can later read
 * its measured height.
 */
package app.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class SlidePagerAdapter extends FragmentStatePagerAdapter {
    private List<TargetItem> items;
    public List<Fragment> fragments;

    public SlidePagerAdapter(FragmentManager fm, List<TargetItem> items) {
        super(fm);
        this.items = items;
        this.fragments = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        // The list is held by reference, so later changes to it change the page count.
        return this.items.size();
    }

    @Override
    public final Fragment getItem(int position) {
        TargetItem fragment;
        fragment = this.items.get(position);
        SlideFragment fragment2 = SlideFragment.newInstance(fragment.position, fragment.itemIndex, fragment.start);
        // Slides are stored at their position; getFragmentHeight reads from this list.
        while (fragments.size() <= position) {
            // Pads with nulls up to the page, e.g. getItem(3) on an empty list adds four nulls
            // before slot 3 is set.
            fragments.add(null);
        }
        fragments.set(position, fragment2);
        return fragment2;
    }

    public final int getFragmentHeight(int position) {
        // Pages not yet created, or whose view does not exist yet, report 0.
        if (fragments == null || position >= fragments.size()) {
            return 0;
        }
        Fragment fragment = fragments.get(position);
        if (fragment == null || fragment.getView() == null) {
            return 0;
        }
        return fragment.getView().getMeasuredHeight();
    }
}
