/*
 * Pairs a UserData profile with a UserSettings object. Both start null and are replaced whole by
 * their setters, with nothing checked or copied.
 */
package at.dradatro.server.comm.resources.data.user;

/**
 * The user part of a users-me response.
 */
public class UserInfo {
    private UserData userData;
    private UserSettings userSettings;

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }
}
