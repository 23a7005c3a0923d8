package at.dradatro.server.comm.resources.data.user;

/**
 * Result of the user settings call.
 */
public class UserSettingsResponse {
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
