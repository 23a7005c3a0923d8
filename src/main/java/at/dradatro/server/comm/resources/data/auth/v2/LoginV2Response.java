/*
 * The answer to a login v2 as five fields, each null when the answer lacks it; conflictingUser
 * leads to the providers connected to the account that clashes.
 */
package at.dradatro.server.comm.resources.data.auth.v2;

import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * Result of a login v2: token, user and, on a 403 conflict, the user that already holds the account.
 */
public class LoginV2Response {
    private String accessToken;
    /**
     * The user id is a Long here, while RegisterUserResponse carries it as an Integer, so moving
     * an id between them needs a conversion.
     */
    private Long userId;
    private String uidt;
    /**
     * Nested UserData, stored by reference.
     */
    private UserData me;
    private LoginV2ConflictingUser conflictingUser;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUidt() {
        return uidt;
    }

    public void setUidt(String uidt) {
        this.uidt = uidt;
    }

    public UserData getMe() {
        return me;
    }

    public void setMe(UserData me) {
        this.me = me;
    }

    public LoginV2ConflictingUser getConflictingUser() {
        return conflictingUser;
    }

    public void setConflictingUser(LoginV2ConflictingUser conflictingUser) {
        this.conflictingUser = conflictingUser;
    }
}
