package shared;

import android.content.Context;
import android.text.TextUtils;

import com.android.vending.billing.InAppBillingStore;
import com.dradatro.android.heartrate.pro.R;

import java.util.Locale;

/**
 * The texts and amounts of the paywall's buttons, from the prices the store provided for their SKUs.
 */
public final class PaywallPrices {

    /**
     * One button: the store's price as title, the price per month as subline (offers of more than one month), and
     * the amount. A SKU without a price from the store gives an empty title and amount 0.
     */
    public static final class PriceInfo {
        public String title = "";
        public String subline;
        public float price;
    }

    /**
     * Whether the prices come from an earlier answer of the store (a connectivity change) rather than from the one
     * that just arrived; both are the store's prices.
     */
    public final boolean useProvidedPrices;
    public int selectedMonths;

    public PaywallPrices(boolean useProvidedPrices) {
        this.useProvidedPrices = useProvidedPrices;
    }

    public PriceInfo getPrice(String sku, int months, Context context) {
        final PriceInfo info = new PriceInfo();
        final InAppBillingStore.Product product = TextUtils.isEmpty(sku) ? null : InAppBillingStore.getInstance().getPrice(sku);
        if (product == null) {
            return info;
        }
        info.title = product.getFormattedPrice();
        info.price = product.amount;
        if (months > 1) {
            info.subline = context.getString(R.string.paywall_price_per_month, product.currency + " " + String.format(Locale.US, "%.2f", product.amount / months));
        }
        return info;
    }
}
