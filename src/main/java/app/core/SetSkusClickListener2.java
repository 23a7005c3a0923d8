/*
 * Click listener that keeps a purchase listener, a sku and an index, and hands them with the
 * clicked view to a static PaywallButtonsView handler whenever the view is clicked.
 */
package app.core;

import android.view.View;

import com.dradatro.android.common.paywall.PaywallButtonsView;

import shared.PurchaseListener;

public final class SetSkusClickListener2 implements View.OnClickListener {

    private final PurchaseListener button;
    private final String sku;
    private final int index;

    private SetSkusClickListener2(PurchaseListener button, String sku, int index) {
        this.button = button;
        this.sku = sku;
        this.index = index;
    }

    /**
     * The only way to get an instance, since the constructor is private.
     */
    public static SetSkusClickListener2 create(PurchaseListener button, String sku, int i) {
        return new SetSkusClickListener2(button, sku, i);
    }

    @Override
    public final void onClick(View view) {
        // Calls the handler whose name ends in 2.
        PaywallButtonsView._lambda$setSkus$2(this.button, this.sku, this.index, view);
    }
}
