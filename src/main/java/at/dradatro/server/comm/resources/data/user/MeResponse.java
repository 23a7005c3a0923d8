package at.dradatro.server.comm.resources.data.user;

import java.util.HashMap;

/**
 * Result of the users-me call: the user's data and settings and the abilities granted.
 */
public class MeResponse {
    private UserInfo userInfo;
    private HashMap<String, Boolean> abilities;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public HashMap<String, Boolean> getAbilities() {
        return abilities;
    }

    public void setAbilities(HashMap<String, Boolean> abilities) {
        this.abilities = abilities;
    }
}
