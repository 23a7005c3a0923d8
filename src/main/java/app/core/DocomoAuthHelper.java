package app.core;

import android.net.Uri;

import com.dradatro.android.common.util.DradatroBaseApplication;

import java.util.UUID;

/**
 * OAuth of the docomo login (d ACCOUNT): builds the authorization URL for the web view and reads
 * the redirect that the web view is sent to afterwards.
 */
public final class DocomoAuthHelper {
    public static final String AUTHORIZATION_URL = "https://id.smt.docomo.ne.jp/cgi8/oidc/authorize";
    public static final String TOKEN_URL = "https://conf.uw.docomo.ne.jp/token";
    public static final String USER_INFO_URL = "https://conf.uw.docomo.ne.jp/userinfo";
    public static final String REDIRECT_URL = "dradatro://docomo/auth";

    private static DocomoAuthHelper instance;
    /**
     * Sent with the authorization and checked on the redirect.
     */
    private final String state = UUID.randomUUID().toString();

    /**
     * Outcome of a redirect: status 0 is an ordinary page, 1 carries the auth code in value, 2
     * means the user cancelled or the authorization failed.
     */
    public static final class RedirectResult {
        public final int status;
        public final String value;

        RedirectResult(int status, String value) {
            this.status = status;
            this.value = value;
        }
    }

    public static synchronized DocomoAuthHelper getInstance() {
        if (instance == null) {
            instance = new DocomoAuthHelper();
        }
        return instance;
    }

    public static String getClientId() {
        return DradatroBaseApplication.getInstance().getString(R.string.docomo_client_id);
    }

    public static String getClientSecret() {
        return DradatroBaseApplication.getInstance().getString(R.string.docomo_client_secret);
    }

    public String getAuthorizationUrl(String redirectUrl) {
        return Uri.parse(AUTHORIZATION_URL).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", getClientId())
                .appendQueryParameter("redirect_uri", redirectUrl)
                .appendQueryParameter("scope", "openid")
                .appendQueryParameter("state", state)
                .build().toString();
    }

    /**
     * Only URLs starting with REDIRECT_URL are results; a code with a foreign state counts as
     * failed.
     */
    public static RedirectResult parseRedirect(String url) {
        if (url == null || !url.startsWith(REDIRECT_URL)) {
            return new RedirectResult(0, null);
        }
        final Uri uri = Uri.parse(url);
        final String code = uri.getQueryParameter("code");
        if (code != null && getInstance().state.equals(uri.getQueryParameter("state"))) {
            return new RedirectResult(1, code);
        }
        return new RedirectResult(2, uri.getQueryParameter("error"));
    }
}
