package app.core;

/**
 * Server endpoints called through WebService. Each path is relative to the base URL given to
 * WebService.init; a "%s" in a path is filled from the path parameters in order.
 */
public enum WebServiceAction {
    REGISTER_USER("/auth/register"),
    /**
     * email and password login
     */
    LOGIN_USER("/auth/login"),
    /**
     * facebook access token login
     */
    LOGIN_USER_ALT("/auth/login/facebook"),
    /**
     * login v2, the provider name is the path parameter
     */
    LOGIN_V2("/auth/v2/login/%s"),
    CHECK_USER_EXISTS("/auth/user_exists"),
    RESET_PASSWORD("/auth/password/reset"),
    LOGOUT("/auth/logout"),
    USERS_ME("/users/me"),
    /**
     * the user id is the path parameter
     */
    UPLOAD_USER_DATA("/users/%s"),
    UPLOAD_AVATAR("/users/%s/avatar"),
    REDEEM_PROMO_CODE("/promotions/redeem"),
    PURCHASE_GOLD("/gold/purchases"),
    SYNC_HEART_RATES("/heart_rates/sync"),
    UPLOAD_HR_MEASUREMENT("/users/%s/heart_rates"),
    DELETE_HR_MEASUREMENT("/heart_rates/delete"),
    /**
     * the posts of a share for each social network
     */
    SOCIAL_MEDIA_POST("/social_media/posts");

    private final String path;

    WebServiceAction(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Without path parameters the path is returned as it is. Parameters are URL encoded, e.g.
     * UPLOAD_AVATAR with {"12"} gives "/users/12/avatar".
     */
    public static String buildPath(WebServiceAction action, String[] pathParams) {
        if (pathParams == null || pathParams.length == 0) {
            return action.path;
        }
        Object[] encoded = new Object[pathParams.length];
        for (int i = 0; i < pathParams.length; i++) {
            encoded[i] = android.net.Uri.encode(pathParams[i]);
        }
        return String.format(java.util.Locale.US, action.path, encoded);
    }
}
