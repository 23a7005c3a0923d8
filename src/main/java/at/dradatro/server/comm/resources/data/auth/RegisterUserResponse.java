package at.dradatro.server.comm.resources.data.auth;

/**
 * Result of a registration: the new user id, the access token and the uidt.
 */
public class RegisterUserResponse {
    private Integer userId;
    private String accessToken;
    private String uidt;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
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
