/*
 * Binds the compact-view header by finding the action button, container and title, and routes
 * action-button clicks through a ViewClickListener to _internalCallbackOnClick with source id 1.
 * The click listener is attached once, on the first executeBindings after construction. setHeader
 * only stores the presenter.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.dradatro.android.ui.components.button.RtButton;

public final class HeaderBinding extends ViewDataBinding implements ViewClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    private static final SparseIntArray viewIdIndex;

    public final RtButton actionButton;
    /**
     * Holds the presenter from setHeader; the assignment there requires CompactViewPresenter to be
     * a CtaContract.CtaPresenter.
     */
    private CtaContract.CtaPresenter viewModel;
    private final FrameLayout container;
    private final android.view.View.OnClickListener mAndroidViewViewOnClickListener1;
    public final TextView titleView;
    private long dirtyFlags = -1L;

    static {
        INCLUDES = null;
        viewIdIndex = new SparseIntArray();
        // Only the title is mapped by ID, to slot 2; the constructor also reads slots 0 and 1.
        viewIdIndex.put(R.id.title, 2);
    }

    private HeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, INCLUDES, viewIdIndex);
        this.actionButton = (RtButton) bindings[1];
        this.actionButton.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (TextView) bindings[2];
        setRootTag(root);

        // Created before the dirty bits are set, so it exists when the first executeBindings
        // attaches it.
        this.mAndroidViewViewOnClickListener1 = new ViewClickListener(this, 1);

        synchronized(this) {
            this.dirtyFlags = 0x2L;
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

    public final void setHeader(CompactViewPresenter Header) {
        this.viewModel = Header;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // executeBindings acts only on bit 0x2, so this call stores the presenter and requests a
        // rebind without changing any view.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only the constructor sets bit 0x2, so the listener is attached once per binding.
        if ((dirtyFlags & 0x2L) != 0) {
            this.actionButton.setOnClickListener(this.mAndroidViewViewOnClickListener1);
        }
    }

    /**
     * Clicks on the action button (source 1). CtaPresenter declares no action for them, so the
     * click ends here.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
    }

    public static HeaderBinding bindView(View view, DataBindingComponent bindingComponent) {
        // A tag mismatch, including a null tag, throws before any lookup.
        if (!"layout/view_compact_view_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderBinding(bindingComponent, view);
    }
}
