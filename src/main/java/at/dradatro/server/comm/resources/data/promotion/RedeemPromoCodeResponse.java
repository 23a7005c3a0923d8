package at.dradatro.server.comm.resources.data.promotion;

/**
 * Result of redeeming a promo code. A statusCode of 1, 2 or 3 reports a code that could not be redeemed.
 */
public class RedeemPromoCodeResponse {
    private Integer statusCode;
    private String message;

    @Override
    public String toString() {
        return "RedeemPromoCodeResponse [statusCode=" + statusCode + ", message=" + message + "]";
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
