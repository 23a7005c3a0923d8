package com.dradatro.android.common.ui.stickylistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Hands a StickyAdapter's rows to the list unchanged and keeps a separate view of its sticky row,
 * which StickyListView draws pinned to an edge.
 */
final class StickyAdapterWrapper implements WrapperListAdapter
{
    private final StickyAdapter adapter;
    private View stickyView;
    private int stickyViewPosition = -1;

    StickyAdapterWrapper(final StickyAdapter adapter)
    {
        this.adapter = adapter;
    }

    int getStickyPosition()
    {
        return adapter.getStickyPosition();
    }

    /**
     * @return a view of the sticky row, made once per row; null when there is no sticky row
     */
    View getStickyView()
    {
        final int position = adapter.getStickyPosition();
        if (position < 0 || position >= adapter.getCount())
        {
            return null;
        }
        if (stickyView == null || stickyViewPosition != position)
        {
            stickyView = adapter.getView(position, null, null);
            stickyViewPosition = position;
        }
        return stickyView;
    }

    /**
     * Drops the sticky row's view, so the next getStickyView makes it from the current data.
     */
    void rebuild()
    {
        stickyView = null;
        stickyViewPosition = -1;
    }

    @Override
    public ListAdapter getWrappedAdapter()
    {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(final int position)
    {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer)
    {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer)
    {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount()
    {
        return adapter.getCount();
    }

    @Override
    public Object getItem(final int position)
    {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(final int position)
    {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds()
    {
        return adapter.hasStableIds();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        return adapter.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(final int position)
    {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount()
    {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty()
    {
        return adapter.isEmpty();
    }
}
