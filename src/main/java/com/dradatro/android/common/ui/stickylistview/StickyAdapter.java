package com.dradatro.android.common.ui.stickylistview;

import android.widget.ListAdapter;

/**
 * An adapter with one row that StickyListView keeps in sight.
 */
public interface StickyAdapter extends ListAdapter
{
    /**
     * @return the adapter position of the sticky row, or -1 when there is none
     */
    int getStickyPosition();
}
