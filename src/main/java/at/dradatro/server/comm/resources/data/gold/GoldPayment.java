/*
 * Payment side of a gold purchase: its type and provider, the receipt text, and when it was made
 * together with a time zone offset for that moment.
 */
package at.dradatro.server.comm.resources.data.gold;

/**
 * The store payment of a gold purchase, with its receipt.
 */
public class GoldPayment {
    private String type;
    private String provider;
    /**
     * The receipt is kept as one string and passed on unchanged.
     */
    private String receipt;
    private Long purchasedAt;
    /**
     * An Integer separate from purchasedAt, so the time and its offset are set by two calls and
     * either can be null.
     */
    private Integer purchasedAtTimezoneOffset;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public Long getPurchasedAt() {
        return purchasedAt;
    }

    public void setPurchasedAt(Long purchasedAt) {
        this.purchasedAt = purchasedAt;
    }

    public Integer getPurchasedAtTimezoneOffset() {
        return purchasedAtTimezoneOffset;
    }

    public void setPurchasedAtTimezoneOffset(Integer purchasedAtTimezoneOffset) {
        this.purchasedAtTimezoneOffset = purchasedAtTimezoneOffset;
    }
}
