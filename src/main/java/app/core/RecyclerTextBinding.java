/*
 * Binds a layout with two roots, a text view and a recycler list, both found by binding tag. It
 * has no variables, so the dirty flag only marks the first pass and executeBindings just clears
 * it.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public final class RecyclerTextBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RecyclerView list;
    public final TextView emptyText;
    private long mDirtyFlags = -1;

    public RecyclerTextBinding(final DataBindingComponent bindingComponent, final View[] roots) {
        // The first root serves as the binding's root view, so roots must hold at least one
        // element.
        super(bindingComponent, roots[0], 0);
        // Two slots across all roots: index 0 is the text view and index 1 is the list.
        final Object[] bindings = mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds);
        this.list = (RecyclerView) bindings[1];
        this.list.setTag(null);
        this.emptyText = (TextView) bindings[0];
        this.emptyText.setTag(null);
        this.setRootTag(roots);
        synchronized (this) {
            // A single bit schedules one initial pass; once executeBindings clears it,
            // hasPendingBindings reports false.
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
