/*
 * Registration body with two credential pairs, email and password or accessToken and tokenType,
 * plus the profile in userData; nothing here enforces which pair is filled.
 */
package at.dradatro.server.comm.resources.data.auth;

import at.dradatro.server.comm.resources.data.user.UserData;

import java.io.Serializable;

/**
 * Registers a user with email and password, or with a social access token and its token type.
 */
public class RegisterUserRequest implements Serializable {
    /**
     * Neither email nor password is checked for form here.
     */
    private String email;
    private String password;
    private String accessToken;
    private String tokenType;
    /**
     * The nested UserData is stored by reference, so edits to that object after setUserData are
     * seen here too.
     */
    private UserData userData;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }
}
