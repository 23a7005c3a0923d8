/*
 * Sku, currency and amount of a gold price, each null until set.
 */
package at.dradatro.server.comm.resources.data.gold;

/**
 * The price paid for a gold product.
 */
public class GoldPrice {
    private String sku;
    private String currency;
    /**
     * A binary Float, so an amount such as 4.99 is held as the nearest float value, not exactly.
     */
    private Float amount;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }
}
