package app.core;

import android.view.View;

import com.dradatro.android.gold.ui.PaywallButtonsView;

/**
 * Click handler for one paywall button. It keeps the button, sku and index, and hands them with
 * the view to PaywallButtonsView._lambda$setSkus$1.
 */
public final class SetSkusClickListener1 implements View.OnClickListener {

    private final PaywallButton button;
    private final String sku;
    private final int index;

    private SetSkusClickListener1(PaywallButton button, String sku, int index) {
        this.button = button;
        this.sku = sku;
        this.index = index;
    }

    public static SetSkusClickListener1 create(PaywallButton button, String sku, int index) {
        return new SetSkusClickListener1(button, sku, index);
    }

    @Override
    public final void onClick(View view) {
        PaywallButtonsView._lambda$setSkus$1(this.button, this.sku, this.index, view);
    }
}
