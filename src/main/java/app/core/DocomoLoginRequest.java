/*
 * Assembles a password-grant LoginV2Request and decodes the reply as LoginV2Response, the type
 * LoginResponseHandler's v2 branch handles. buildRequest combines the constructor's credentials
 * with the app configuration (client id and secret) and with device settings read at the moment it
 * runs (default locale and time zone). User profile data goes into a nested LoginV2RequestMe, and
 * a linked account goes into LoginV2RequestConnectUser only when one is present.
 */
package app.core;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2RequestConnectUser;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2RequestMe;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import java.util.Locale;
import java.util.TimeZone;

public final class DocomoLoginRequest implements Transformer {
    final Boolean agbAccepted;
    final String birthday;
    final String connectUserAccessToken;
    final Integer connectUserId;
    final String countryCode;
    final String password;
    final String username;

    public DocomoLoginRequest(String username, String password, String countryCode, String birthday) {
        this.username = username;
        this.password = password;
        this.countryCode = countryCode;
        this.agbAccepted = null;
        this.birthday = birthday;
        this.connectUserId = null;
        this.connectUserAccessToken = null;
    }

    @Override
    public final Object buildRequest() {
        LoginV2Request request = new LoginV2Request();
        request.setUsername(this.username);
        request.setPassword(this.password);
        request.setGrantType("password");

        AppConfig2 appConfig = AppConfig2.getInstance();
        // Development builds use the staging client id; the secret is the same appSecret in both
        // cases.
        request.setClientId(DevBuildCheck.isDevelopmentBuild() ? appConfig.loginClientIdStaging : appConfig.loginClientId);
        request.setClientSecret(AppConfig2.getInstance().appSecret);

        // Splitting the locale's string form on underscores keeps only the language part: en_US
        // gives [en, US], so the request sends en; a language-only locale such as de yields just
        // [de].
        String[] localeParts = Locale.getDefault().toString().split("_");

        LoginV2RequestMe loginMe = new LoginV2RequestMe();
        loginMe.setCountryCode(this.countryCode);
        loginMe.setLocale(localeParts[0]);
        // The time zone is sent as its ID string, taken from the device default when buildRequest
        // runs.
        loginMe.setTimeZone(TimeZone.getDefault().getID());
        loginMe.setAgbAccepted(this.agbAccepted);
        loginMe.setBirthday(this.birthday);
        request.setMe(loginMe);

        // A connect user is attached only when an id exists and the access token is non-null and
        // non-empty; otherwise the field stays unset.
        if (this.connectUserId != null && this.connectUserAccessToken != null && !this.connectUserAccessToken.isEmpty()) {
            LoginV2RequestConnectUser connectUser = new LoginV2RequestConnectUser();
            connectUser.setId(this.connectUserId);
            connectUser.setAccessToken(this.connectUserAccessToken);
            request.setConnectUser(connectUser);
        }

        return request;
    }

    @Override
    public final Object parseResponse(String resp) {
        return ApiRequests.unmarshall(resp, LoginV2Response.class);
    }
}
