package shared;

/**
 * Told which offer of the paywall the user chose: its store SKU and how many months it buys.
 */
public interface PurchaseListener {
    void onPurchase(String sku, int months);
}
