package app.core;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.SubMenuBuilder;

/**
 * Forwards change notifications to the parent menu after the base handling (the design library's
 * navigation sub menu). The parent must be a MenuBuilder, or the cast fails.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ItemsChangedAdapter extends SubMenuBuilder {
    public ItemsChangedAdapter(Context context, MenuBuilder itemsSource, MenuItemImpl adapterListener) {
        super(context, itemsSource, adapterListener);
    }

    @Override
    public final void onItemsChanged(boolean structureChanged) {
        super.onItemsChanged(structureChanged);
        ((MenuBuilder) getParentMenu()).onItemsChanged(structureChanged);
    }
}
