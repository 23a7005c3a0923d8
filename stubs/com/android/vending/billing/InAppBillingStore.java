// Stand-in for Google Play's in-app billing (the Play Store app's billing service), which no machine here has: the
// store's product list with its prices, price queries and purchases. Nobody can pay here, so the store answers every
// purchase "not purchased"; a test that needs a paid purchase puts its own Answer in place of the store's.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class InAppBillingStore {

    /**
     * Sent (LocalBroadcastManager) when the prices asked for with queryPrices have arrived.
     */
    public static final String ACTION_PRICES = "billing-prices";

    /**
     * A product as the store lists it.
     */
    public static final class Product {
        public final String sku;
        public final String currency;
        public final float amount;

        Product(String sku, String currency, float amount) {
            this.sku = sku;
            this.currency = currency;
            this.amount = amount;
        }

        /**
         * The price as the store shows it, e.g. "EUR 29.99".
         */
        public String getFormattedPrice() {
            return currency + " " + String.format(Locale.US, "%.2f", amount);
        }
    }

    /**
     * How a purchase ends: the receipt of the payment, or null when nothing was paid.
     */
    public interface Answer {
        String purchase(Product product);
    }

    public interface PurchaseCallback {
        /**
         * receipt is null when the product was not purchased.
         */
        void onPurchaseFinished(Product product, String receipt);
    }

    /**
     * The store's own answer: nothing can be paid here.
     */
    public static final Answer NOT_PURCHASED = new Answer() {
        @Override
        public String purchase(Product product) {
            return null;
        }
    };

    public static Answer answer = NOT_PURCHASED;

    private static final InAppBillingStore instance = new InAppBillingStore();

    /**
     * The store listing: monthly and yearly gold memberships of any app, by the end of their SKU.
     */
    private final Map<String, Float> listing = new HashMap<>();
    private final Map<String, Product> prices = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private InAppBillingStore() {
        listing.put(".gold_1month", 4.99f);
        listing.put(".gold_1year", 29.99f);
    }

    public static InAppBillingStore getInstance() {
        return instance;
    }

    /**
     * Asks the store for the prices of the given SKUs; ACTION_PRICES tells when they are there.
     */
    public void queryPrices(final Context context, final List<String> skus) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (String sku : skus) {
                    for (Map.Entry<String, Float> entry : listing.entrySet()) {
                        if (sku != null && sku.endsWith(entry.getKey())) {
                            synchronized (prices) {
                                prices.put(sku, new Product(sku, "EUR", entry.getValue()));
                            }
                        }
                    }
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_PRICES));
            }
        });
    }

    /**
     * The price of a SKU, once queryPrices has fetched it; null before, or for a SKU the store doesn't list.
     */
    public Product getPrice(String sku) {
        synchronized (prices) {
            return prices.get(sku);
        }
    }

    /**
     * Runs the store's purchase of the SKU; the callback gets the receipt, or null when it was not purchased.
     */
    public void purchase(Activity activity, final String sku, final PurchaseCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Product product = getPrice(sku);
                callback.onPurchaseFinished(product, product == null ? null : answer.purchase(product));
            }
        });
    }
}
