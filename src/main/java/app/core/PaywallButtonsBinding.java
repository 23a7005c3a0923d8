/*
 * Data binding class for the paywall buttons layout: it maps eleven child views plus the root to
 * typed public fields and has no variables to bind. inflate inflates the layout into a given
 * PaywallButtonsView, and bind accepts only a view whose tag marks it as that layout. dirtyFlags
 * tracks pending work, but executeBindings only clears it.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.paywall.PaywallButtonsView;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.ui.annotationview.AnnotationView;
import com.dradatro.android.ui.components.button.RtButton;

public final class PaywallButtonsBinding extends ViewDataBinding {
    // views
    public final ConstraintLayout root;
    public final RtButton paywallButton1;
    public final RtButton paywallButton2;
    public final RtButton paywallButton3;
    public final Guideline paywallHeaderGuide;
    public final AnnotationView paywallSpecialOfferAnnotation;
    public final Space paywallSpecialOfferAnnotationSpace;
    public final Space spaceButton1;
    public final Space spaceButton2;
    public final Guideline topGuideline;
    public final LinearLayout bottomContainer;
    public final TextView bottomText;

    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;

    // view ids
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the
        // 11 ids fill slots 1 to 11 and the array needs 12 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.paywall_header_guide, 1);
        sViewsWithIds.put(R.id.paywall_button_1, 2);
        sViewsWithIds.put(R.id.space_button_1, 3);
        sViewsWithIds.put(R.id.paywall_button_2, 4);
        sViewsWithIds.put(R.id.space_button_2, 5);
        sViewsWithIds.put(R.id.paywall_button_3, 6);
        sViewsWithIds.put(R.id.top_guideline, 7);
        sViewsWithIds.put(R.id.paywall_special_offer_annotation_space, 8);
        sViewsWithIds.put(R.id.paywall_special_offer_annotation, 9);
        sViewsWithIds.put(R.id.bottom_container, 10);
        sViewsWithIds.put(R.id.bottom_text, 11);
    }

    private PaywallButtonsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The casts below use the same slot numbers as the table, so changing the table means
        // changing the matching cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includedLayouts, sViewsWithIds);
        this.root = (ConstraintLayout) bindings[0];
        // The layout tag that bind checked is cleared once the views are mapped.
        this.root.setTag(null);
        this.paywallButton1 = (RtButton) bindings[2];
        this.paywallButton2 = (RtButton) bindings[4];
        this.paywallButton3 = (RtButton) bindings[6];
        this.paywallHeaderGuide = (Guideline) bindings[1];
        this.paywallSpecialOfferAnnotation = (AnnotationView) bindings[9];
        this.paywallSpecialOfferAnnotationSpace = (Space) bindings[8];
        this.spaceButton1 = (Space) bindings[3];
        this.spaceButton2 = (Space) bindings[5];
        this.topGuideline = (Guideline) bindings[7];
        this.bottomContainer = (LinearLayout) bindings[10];
        this.bottomText = (TextView) bindings[11];
        setRootTag(root);
        // rebind dirty flag is 1
        synchronized (this) {
            // Flag 1 marks a full rebind as pending; it overwrites the all-ones value from the
            // field initializer, which runs before this constructor body.
            dirtyFlags = 0x1L;
        }
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, so this stays true from construction until
            // executeBindings runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public static PaywallButtonsBinding inflate(LayoutInflater inflater, PaywallButtonsView rootView) {
        final DataBindingComponent bindingComponent = ViewBinder.getDefaultFactory();
        return (PaywallButtonsBinding) ViewBinder.inflate(inflater, R.layout.view_paywall_buttons, rootView, true, bindingComponent);
    }

    public static PaywallButtonsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, fails here with RuntimeException.
        if (!"layout/view_paywall_buttons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaywallButtonsBinding(bindingComponent, view);
    }

    private long dirtyFlags = 0xffffffffffffffffL;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no variables there is nothing to apply, so a rebind only resets the flags under
            // the same lock.
            this.dirtyFlags = 0;
        }
    }
}
