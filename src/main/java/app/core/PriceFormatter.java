/*
 * Holds price-range fields and a StringPair; the only logic is the static formatPrice.
 */
package app.core;

import android.content.Context;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public final class PriceFormatter
{
    public int count;
    public final boolean enabled;
    public float minPrice;
    public float maxPrice;
    
    public PriceFormatter(final boolean b) {
        this.enabled = b;
        this.minPrice = 0.0f;
        this.maxPrice = 0.0f;
    }
    
    /**
     * n is in micro units, so 4990000 becomes 4.99. It is formatted with exactly two decimals in
     * the default locale, prefixed with the symbol for currency code s, and placed into the
     * per-week string. An unknown code makes Currency.getInstance throw IllegalArgumentException.
     */
    public static String formatPrice(final Context context, final float n, final String s) {
        final String symbol = Currency.getInstance(s).getSymbol();
        final NumberFormat instance = NumberFormat.getInstance(Locale.getDefault());
        instance.setMaximumFractionDigits(2);
        instance.setMinimumFractionDigits(2);
        return context.getString(AppResources.StringRes.gold_purchase_price_per_week, new Object[] { symbol + instance.format(n / 1000000.0f) });
    }
    
    public final class StringPair
    {
        public String first;
        public String second;
    }
}
