/*
 * Builds a login request from a Facebook access token, marked with token type OAuth2.0, and
 * decodes the reply as LoginUserResponse, the type LoginResponseHandler handles by storing the
 * user id, UIDT and token.
 */
package app.core;

import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import java.util.ArrayList;
import java.util.List;

public final class FacebookLoginTransformer implements Transformer {
    final String accessToken;
    final List additionalAttributes;

    public FacebookLoginTransformer(String accessToken) {
        this.accessToken = accessToken;
        this.additionalAttributes = null;
    }

    @Override
    public final Object buildRequest() {
        LoginFacebookUserRequest loginRequest = new LoginFacebookUserRequest();
        loginRequest.setAccessToken(this.accessToken);
        loginRequest.setTokenType("OAuth2.0");
        List list = this.additionalAttributes;
        // Same attribute rule as the email login: accessToken must be requested, so a list is
        // created when null or empty, and an existing one is extended only when the attribute is
        // absent.
        if (list == null || list.size() == 0) {
            list = new ArrayList();
            list.add("accessToken");
        } else {
            if (!list.contains("accessToken")) {
                list.add("accessToken");
            }
        }
        loginRequest.setAdditionalAttributes(list);
        return loginRequest;
    }

    @Override
    public final Object parseResponse(String resp) {
        return ApiRequests.unmarshall(resp, LoginUserResponse.class);
    }
}
