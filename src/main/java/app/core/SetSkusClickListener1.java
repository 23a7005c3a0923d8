/*
 * Click listener that stores a purchase listener, a sku and an index, and forwards them with the
 * clicked view to a static PaywallButtonsView handler on every click.
 */
package app.core;

import android.view.View;

import com.dradatro.android.common.paywall.PaywallButtonsView;

import shared.PurchaseListener;

public final class SetSkusClickListener1 implements View.OnClickListener {

    private final PurchaseListener button;
    private final String sku;
    private final int index;

    /**
     * Private, so create is the only way to build an instance.
     */
    private SetSkusClickListener1(PurchaseListener button, String sku, int index) {
        this.button = button;
        this.sku = sku;
        this.index = index;
    }

    public static SetSkusClickListener1 create(PurchaseListener button, String sku, int index) {
        return new SetSkusClickListener1(button, sku, index);
    }

    @Override
    public final void onClick(View view) {
        // Calls the handler whose name ends in 1.
        PaywallButtonsView._lambda$setSkus$1(this.button, this.sku, this.index, view);
    }
}
