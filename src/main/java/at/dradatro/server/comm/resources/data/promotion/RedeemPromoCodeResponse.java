package at.dradatro.server.comm.resources.data.promotion;

import java.util.HashMap;

/**
 * Result of redeeming a promo code. A statusCode of 1, 2 or 3 reports a code that could not be redeemed.
 * A redeemed code comes with the user's abilities, as users-me hands them out.
 */
public class RedeemPromoCodeResponse {
    private Integer statusCode;
    private String message;
    private HashMap<String, Boolean> abilities;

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

    public HashMap<String, Boolean> getAbilities() {
        return abilities;
    }

    public void setAbilities(HashMap<String, Boolean> abilities) {
        this.abilities = abilities;
    }
}
