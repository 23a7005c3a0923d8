/*
 * App settings from the server. The first three are Boolean and can be null when not given; the
 * last three are primitive boolean with getters only.
 */
package at.dradatro.server.comm.resources.data.settings;

/**
 * Server side settings of the app, read at start.
 */
public class AppSettings {
    private Boolean showRateDialog;
    private Boolean enableCrossPromoScreen;
    private Boolean loginRequiredForPromoCode;
    /**
     * No setter exists for this or the next two fields, and as primitives they read false until
     * something writes the field itself.
     */
    private boolean dradatroLogin;
    private boolean facebookLogin;
    private boolean userLoggedIn;

    /**
     * Returns the Boolean as is, so a caller unboxing it gets a NullPointerException when the
     * setting is null.
     */
    public Boolean getShowRateDialog() {
        return showRateDialog;
    }

    public void setShowRateDialog(Boolean showRateDialog) {
        this.showRateDialog = showRateDialog;
    }

    public Boolean getEnableCrossPromoScreen() {
        return enableCrossPromoScreen;
    }

    public void setEnableCrossPromoScreen(Boolean enableCrossPromoScreen) {
        this.enableCrossPromoScreen = enableCrossPromoScreen;
    }

    public Boolean getLoginRequiredForPromoCode() {
        return loginRequiredForPromoCode;
    }

    public void setLoginRequiredForPromoCode(Boolean loginRequiredForPromoCode) {
        this.loginRequiredForPromoCode = loginRequiredForPromoCode;
    }

    public boolean isDradatroLogin() {
        return dradatroLogin;
    }

    public boolean isFacebookLogin() {
        return facebookLogin;
    }

    public boolean isUserLoggedIn() {
        return userLoggedIn;
    }
}
