package at.dradatro.server.comm.resources.data.socialmedia;

/**
 * Asks for a post about an activity (session) of the user.
 */
public class SocialMediaPostActivityRequest {
    private Integer sessionId;
    private String message;

    public Integer getSessionId() {
        return sessionId;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
