package at.dradatro.server.comm.resources.data.auth;

/**
 * Asks the server to send a password reset mail to this address.
 */
public class ResetPasswordRequest {
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
