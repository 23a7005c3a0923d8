/*
 * Keeps a StickyListView's pinned row in step with its adapter: any data change or invalidation
 * rebuilds the wrapped adapter, then refreshes the sticky view.
 */
package com.dradatro.android.common.ui.stickylistview;

import android.database.DataSetObserver;

/**
 * Remakes the pinned row of a StickyListView whenever its adapter's data change.
 */
final class StickyDataObserver extends DataSetObserver
{
    private final StickyListView listView;

    StickyDataObserver(final StickyListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void onChanged()
    {
        // With no wrapped adapter yet, there is nothing to rebuild and the notice is ignored.
        if (listView.wrappedAdapter != null)
        {
            listView.wrappedAdapter.rebuild();
            listView.updateStickyView();
        }
    }

    @Override
    public void onInvalidated()
    {
        onChanged();
    }
}
