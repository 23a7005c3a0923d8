/*
 * What the old registration returns; unlike RegisterUserResponse it carries a sessionId instead of
 * an access token and uidt.
 */
package at.dradatro.server.comm.resources.data.auth;

/**
 * Result of the old registration call.
 */
public class RegisterResponse {
    /**
     * Boxed Long, so null when the answer has no id.
     */
    private Long userId;
    private String sessionId;
    private String email;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
