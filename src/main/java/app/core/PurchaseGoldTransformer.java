/*
 * Packs a completed store purchase of gold into a PurchaseGoldRequest. The product (user, type
 * gold, duration) and the price (sku, currency, amount) form the offer. The receipt and purchase
 * time form the payment. Offer and payment are wrapped in a GoldPurchase tagged with the app key
 * and version. parseResponse returns null for any body, so no response object is produced.
 */
package app.core;

import at.dradatro.server.comm.resources.data.gold.GoldOffer;
import at.dradatro.server.comm.resources.data.gold.GoldPayment;
import at.dradatro.server.comm.resources.data.gold.GoldPrice;
import at.dradatro.server.comm.resources.data.gold.GoldProduct;
import at.dradatro.server.comm.resources.data.gold.GoldPurchase;
import at.dradatro.server.comm.resources.data.gold.PurchaseGoldRequest;

public final class PurchaseGoldTransformer implements Transformer {
    final float amount;
    final String appKey;
    final String appVersion;
    final String currency;
    final long duration;
    final String receipt;
    final long purchasedAt;
    final int purchasedAtTimezoneOffset;
    final String sku;
    final String userId;

    public PurchaseGoldTransformer(String userId, long duration, String sku, String currency, float amount, String receipt, long purchasedAt, int purchasedAtTimezoneOffset, String appKey, String appVersion) {
        this.userId = userId;
        this.duration = duration;
        this.sku = sku;
        this.currency = currency;
        this.amount = amount;
        this.receipt = receipt;
        this.purchasedAt = purchasedAt;
        this.purchasedAtTimezoneOffset = purchasedAtTimezoneOffset;
        this.appKey = appKey;
        this.appVersion = appVersion;
    }

    @Override
    public final Object buildRequest() {
        GoldProduct product = new GoldProduct();
        // The user id is set both here and on the GoldPurchase below.
        product.setUserId(this.userId);
        product.setType("gold");
        product.setDuration(this.duration);
        GoldPrice price = new GoldPrice();
        price.setSku(this.sku);
        price.setCurrency(this.currency);
        price.setAmount(this.amount);
        GoldOffer offer = new GoldOffer();
        offer.setProduct(product);
        offer.setPrice(price);
        GoldPayment payment = new GoldPayment();
        // Type and provider carry the same store identifier.
        payment.setType("googleAppStore");
        payment.setProvider("googleAppStore");
        payment.setReceipt(this.receipt);
        payment.setPurchasedAt(this.purchasedAt);
        payment.setPurchasedAtTimezoneOffset(this.purchasedAtTimezoneOffset);
        GoldPurchase purchase = new GoldPurchase();
        purchase.setUserId(this.userId);
        purchase.setAppKey(this.appKey);
        purchase.setAppVersion(this.appVersion);
        purchase.setOffer(offer);
        purchase.setPayment(payment);
        // Nesting order: product and price go into the offer, the offer and payment go into the
        // purchase, and the purchase goes into the request.
        PurchaseGoldRequest purchaseRequest = new PurchaseGoldRequest();
        purchaseRequest.setPurchase(purchase);
        return purchaseRequest;
    }

    @Override
    public final Object parseResponse(String resp) {
        return null;
    }
}
