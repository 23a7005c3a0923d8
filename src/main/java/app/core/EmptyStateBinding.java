/*
 * Binds the empty-state layout by looking up its icon, title, message and call-to-action button
 * once. It binds no variables, so each rebind only clears the dirty flags. bindView checks the
 * root's layout tag before constructing.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.dradatro.android.ui.components.button.RtButton;

public final class EmptyStateBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    private static final SparseIntArray viewIdIndex;

    public final RtButton ctaButton;
    public final ImageView icon;
    public final TextView mainMessage;
    private final LinearLayout rootLayout;
    public final TextView title;
    private long dirtyFlags = -1L;

    static {
        INCLUDES = null;
        // IDs come from two R classes: icon and title come through the imported one, and
        // mainMessage and cta_button through the app's qualified one. Each ID maps to the slot the
        // constructor casts.
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.icon, 1);
        viewIdIndex.put(R.id.title, 2);
        viewIdIndex.put(com.dradatro.android.heartrate.pro.R.id.mainMessage, 3);
        viewIdIndex.put(com.dradatro.android.heartrate.pro.R.id.cta_button, 4);
    }

    private EmptyStateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, viewIdIndex);
        this.ctaButton = (RtButton) bindings[4];
        this.icon = (ImageView) bindings[1];
        this.mainMessage = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title = (TextView) bindings[2];
        setRootTag(root);

        synchronized(this) {
            // The rebind requested here is answered by an executeBindings that only resets this
            // bit.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    public static EmptyStateBinding bindView(View view, DataBindingComponent bindingComponent) {
        // A missing or different tag throws, so the binding is never built over another layout.
        if (!"layout/view_empty_state_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmptyStateBinding(bindingComponent, view);
    }
}
