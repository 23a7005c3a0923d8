/*
 * Binds the terms-of-service layout by looking up the button, containers, disclaimer, divider and
 * web view once, then routes accept-button clicks to the bound TermsOfServiceActivity. Setting the
 * activity marks a dirty bit and requests a rebind. executeBindings later reads and clears the
 * bits under the instance lock, and updates the click listener only when a bit is set.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradatro.android.common.logincomponent.termsOfService.TermsOfServiceActivity;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.ui.components.button.RtButton;
import com.dradatro.android.ui.layout.DynamicChildMarginLinearLayout;

public final class ActivityTermsOfServiceBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    /**
     * Maps view IDs to slots of the array mapBindings returns; the constructor casts the same
     * slots, so both must change together.
     */
    private static final SparseIntArray viewIdIndex;

    public final RtButton acceptButton;
    public final PercentRelativeLayout acceptContainer;
    private TermsOfServiceActivity activity;
    private AcceptClickListener acceptClickListener;
    public final DynamicChildMarginLinearLayout rootLayout;
    public final TextView disclaimer;
    public final View divider;
    public final WebView webview;
    /**
     * Bit 0x1 marks a new activity and bit 0x2 the first binding after construction; it is -1
     * until the constructor narrows it.
     */
    private long dirtyFlags = -1L;

    static {
        INCLUDES = null;
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.webview, 2);
        viewIdIndex.put(R.id.divider, 3);
        viewIdIndex.put(R.id.acceptContainer, 4);
        viewIdIndex.put(R.id.disclaimer, 5);
    }

    private ActivityTermsOfServiceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, INCLUDES, viewIdIndex);
        this.acceptButton = (RtButton) bindings[1];
        this.acceptButton.setTag(null);
        this.acceptContainer = (PercentRelativeLayout) bindings[4];
        this.rootLayout = (DynamicChildMarginLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.disclaimer = (TextView) bindings[5];
        this.divider = (View) bindings[3];
        this.webview = (WebView) bindings[2];
        setRootTag(root);

        // Bit 0x2 makes the first executeBindings set the button's listener even if no activity is
        // ever set.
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

    public final void setActivity(TermsOfServiceActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setActivity that runs after this point sets
            // its bit again and is picked up on the next rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AcceptClickListener acceptButtonAndroidViewViewOnClickListener = null;
        TermsOfServiceActivity activity = this.activity;
        AcceptClickListener acceptClickListener = null;
        if (((dirtyFlags & 0x3L) != 0) && (activity != null)) {
            {
                // One listener instance is reused across rebinds; only its activity field is
                // updated.
                if (this.acceptClickListener == null) {
                    this.acceptClickListener = new AcceptClickListener();
                }
                acceptClickListener = this.acceptClickListener;
            } {
                acceptClickListener.activity = activity;
            }
            acceptButtonAndroidViewViewOnClickListener = activity == null ? null : acceptClickListener;
        } if ((dirtyFlags & 0x3L) != 0) {
            // With no activity bound, the listener is set to null and clicks do nothing. Example:
            // after construction alone the flags are 0x2 and the listener is null; after
            // setActivity(a) the flags are 0x1 and the listener forwards to a.
            this.acceptButton.setOnClickListener(acceptButtonAndroidViewViewOnClickListener);
        }
    }

    public static ActivityTermsOfServiceBinding bindView(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, including none, throws.
        if (!"layout/activity_terms_of_service_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTermsOfServiceBinding(bindingComponent, view);
    }
    public static final class AcceptClickListener implements View.OnClickListener{
        /**
         * Assigned by executeBindings before the listener is installed on the button.
         */
        TermsOfServiceActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onAcceptClicked(view);
        }

    }
}
