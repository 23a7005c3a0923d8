package at.dradatro.server.comm.resources.data.auth.v2;

/**
 * An already logged in user that the login v2 account is connected to.
 */
public class LoginV2RequestConnectUser {
    private Integer id;
    private String accessToken;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
