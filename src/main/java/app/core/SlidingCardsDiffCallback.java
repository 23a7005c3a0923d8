package app.core;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Diffs the adapter's current items, as the old list, against newItems. adapter.items must still
 * hold the old items while DiffUtil runs.
 */
public final class SlidingCardsDiffCallback extends DiffUtil.Callback {

    final SlidingCardsAdapter adapter;

    final List newItems;

    public SlidingCardsDiffCallback(final SlidingCardsAdapter adapter, final List newItems) {
        this.adapter = adapter;
        this.newItems = newItems;
    }

    /**
     * Returns the size of the old list.
     *
     * @return The size of the old list.
     */
    @Override
    public final int getOldListSize() {
        return adapter.items.size();
    }

    /**
     * Returns the size of the new list.
     *
     * @return The size of the new list.
     */
    @Override
    public final int getNewListSize() {
        return newItems.size();
    }

    /**
     * Called by the DiffUtil to decide whether two object represent the same Item.
     *
     * @param oldItemPosition The position of the item in the old list
     * @param newItemPosition The position of the item in the new list
     * @return True if the two items represent the same object or false if they are different.
     */
    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity goes by PickerOption.value alone, so equal values mean the same card even if
        // the texts differ. A null value on an old item throws NullPointerException.
        return ((PickerOption) adapter.items.get(oldItemPosition)).value.equals(((PickerOption) newItems.get(newItemPosition)).value);
    }

    /**
     * Called by the DiffUtil when it wants to check whether two items have the same data.
     * DiffUtil uses this information to detect if the contents of an item has changed.
     *
     * @param oldItemPosition The position of the item in the old list
     * @param newItemPosition The position of the item in the new list
     * @return True if the contents of the items are the same or false if they are different.
     */
    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Contents are compared through PickerOption.equals on the whole option.
        return ((PickerOption) adapter.items.get(oldItemPosition)).equals(newItems.get(newItemPosition));
    }
}
