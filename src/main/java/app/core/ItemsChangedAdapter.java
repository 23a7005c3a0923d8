package app.core;

import android.content.Context;
import android.support.annotation.RestrictTo;

/**
 * Forwards change notifications to the listener after the base handling. The listener must be an
 * ItemsChangedListener, or the cast fails.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ItemsChangedAdapter extends ItemsAdapterBase {
    public ItemsChangedAdapter(Context context, ItemsSource itemsSource, AdapterListener adapterListener) {
        super(context, itemsSource, adapterListener);
    }

    @Override
    public final void onItemsChanged(boolean structureChanged) {
        super.onItemsChanged(structureChanged);
        ((ItemsChangedListener) this.listener).onItemsChanged(structureChanged);
    }
}
