package at.dradatro.server.comm.resources.data.auth;

/**
 * Asks the server whether a user with this email or Facebook user id exists.
 */
public class CheckUserExistRequest {
    private String email;
    private Long fbUserId;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getFbUserId() {
        return fbUserId;
    }

    public void setFbUserId(Long fbUserId) {
        this.fbUserId = fbUserId;
    }
}
