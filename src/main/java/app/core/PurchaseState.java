/*
 * Holds preference-backed values saved for the last gold purchase: its sku and transaction id, the
 * page count, purchase screen, previous screen, trigger screen and trigger recorded for tracking,
 * and a purchaseMade flag. The string values default to null, unlike the "unknown" defaults in
 * GoldTrackingState. The page count defaults to 0 and the flag defaults to false.
 */
package app.core;

/**
 * Contains the state data of the last purchase.
 */
public final class PurchaseState {

    public GoldPreference<String> sku = new GoldPreference<>(String.class, "PurchasedGoldSku", null);
    public GoldPreference<String> transactionId = new GoldPreference<>(String.class, "PurchasedGoldTransactionId", null);
    public GoldPreference<Integer> pageCount = new GoldPreference<>(Integer.class, "PurchasedGoldPageCount", 0);
    public GoldPreference<String> purchaseScreen = new GoldPreference<>(String.class, "PurchasedGoldPurchaseScreen", null);
    public GoldPreference<String> previousScreen = new GoldPreference<>(String.class, "PurchasedGoldPreviousScreen", null);
    public GoldPreference<String> triggerScreen = new GoldPreference<>(String.class, "PurchasedGoldTriggerScreen", null);
    public GoldPreference<String> trigger = new GoldPreference<>(String.class, "PurchasedGoldTrigger", null);
    public GoldPreference<Boolean> purchaseMade = new GoldPreference<>(Boolean.class, "PurchasedGoldPurchaseMade", false);

}
