package at.dradatro.server.comm.resources.data.user;

/**
 * Request body of the user settings call.
 */
public class UserSettingsRequest {
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
