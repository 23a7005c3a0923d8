/*
 * Body of a promo code redemption: the code with the device's language, udid and screen size, all
 * plain strings that are null until set.
 */
package at.dradatro.server.comm.resources.data.promotion;

/**
 * Redeems a promo code for this device.
 */
public class RedeemPromoCodeRequest {
    private String code;
    private String language;
    private String udid;
    /**
     * Stored as a string; this class sets no form for it.
     */
    private String screenSize;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }
}
