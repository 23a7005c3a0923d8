package com.dradatro.android.common.ui.stickylistview;

/**
 * Where StickyListView pins its sticky row: nowhere (the row scrolls with the list), at the top
 * edge or at the bottom edge.
 */
public enum StickyPosition
{
    NONE, TOP, BOTTOM
}
