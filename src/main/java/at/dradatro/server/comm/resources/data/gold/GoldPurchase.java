/*
 * Top of a gold purchase: who bought, in which app and version, what was offered and how it was
 * paid. Offer and payment are nested objects held by reference.
 */
package at.dradatro.server.comm.resources.data.gold;

/**
 * A gold purchase by a user in an app.
 */
public class GoldPurchase {
    /**
     * The user id is a String here, as in GoldProduct, while the login responses give it as a
     * number.
     */
    private String userId;
    private String appKey;
    private String appVersion;
    private GoldOffer offer;
    private GoldPayment payment;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public GoldOffer getOffer() {
        return offer;
    }

    public void setOffer(GoldOffer offer) {
        this.offer = offer;
    }

    public GoldPayment getPayment() {
        return payment;
    }

    public void setPayment(GoldPayment payment) {
        this.payment = payment;
    }
}
