package at.dradatro.server.comm.resources.data.gold;

/**
 * Outcome of a gold purchase. Only the HTTP status code of the purchase call is kept.
 */
public class PurchaseGoldResponse {
    private int statusCode;

    public PurchaseGoldResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
