package at.dradatro.server.comm.resources.data.auth;

/**
 * Result of a login: the user id, the access token and the user's uidt.
 */
public class LoginUserResponse {
    private Long userId;
    private String accessToken;
    private String uidt;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUidt() {
        return uidt;
    }

    public void setUidt(String uidt) {
        this.uidt = uidt;
    }
}
