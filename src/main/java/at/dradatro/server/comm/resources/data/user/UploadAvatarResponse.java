/*
 * Bean with one field, the avatar URL, which stays null until setAvatarUrl sets it.
 */
package at.dradatro.server.comm.resources.data.user;

/**
 * Result of an avatar upload.
 */
public class UploadAvatarResponse {
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
