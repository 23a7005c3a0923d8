package at.dradatro.server.comm.resources.data.gold;

/**
 * Request body of the gold purchase call.
 */
public class PurchaseGoldRequest {
    private GoldPurchase purchase;

    public GoldPurchase getPurchase() {
        return purchase;
    }

    public void setPurchase(GoldPurchase purchase) {
        this.purchase = purchase;
    }
}
