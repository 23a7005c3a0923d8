/*
 * Body of a Facebook login: the access token, its type and the extra response fields wanted, each
 * null until its setter runs.
 */
package at.dradatro.server.comm.resources.data.auth;

import java.util.List;

/**
 * Login with a Facebook access token. additionalAttributes names the extra response fields wanted.
 */
public class LoginFacebookUserRequest {
    private String accessToken;
    private String tokenType;
    /**
     * The setter stores the caller's list itself, not a copy, so changes made to that list
     * afterwards show up in this request too.
     */
    private List<String> additionalAttributes;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public List<String> getAdditionalAttributes() {
        return additionalAttributes;
    }

    public void setAdditionalAttributes(List<String> additionalAttributes) {
        this.additionalAttributes = additionalAttributes;
    }
}
