/*
 * Body of a login v2: the user's name and password, the client's id and secret, the grant type,
 * and two nested objects, one with the user's locale data and one with a user to connect. Each
 * field is null until its setter runs, and no field is checked here.
 */
package at.dradatro.server.comm.resources.data.auth.v2;

/**
 * Login v2 (OAuth password grant) with the client credentials and the user's locale data.
 */
public class LoginV2Request {
    private String username;
    private String password;
    /**
     * The grant type is a plain string; this class does not fix or check its value.
     */
    private String grantType;
    private String clientId;
    private String clientSecret;
    private LoginV2RequestMe me;
    /**
     * Nested object, kept by reference, with the id and access token of the user to connect.
     */
    private LoginV2RequestConnectUser connectUser;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public LoginV2RequestMe getMe() {
        return me;
    }

    public void setMe(LoginV2RequestMe me) {
        this.me = me;
    }

    public LoginV2RequestConnectUser getConnectUser() {
        return connectUser;
    }

    public void setConnectUser(LoginV2RequestConnectUser connectUser) {
        this.connectUser = connectUser;
    }
}
