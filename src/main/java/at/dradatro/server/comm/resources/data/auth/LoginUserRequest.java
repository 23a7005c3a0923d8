/*
 * Body of an email and password login plus the extra response fields wanted; every field is null
 * until its setter runs.
 */
package at.dradatro.server.comm.resources.data.auth;

import java.util.List;

/**
 * Login with email and password. additionalAttributes names the extra response fields wanted.
 */
public class LoginUserRequest {
    private String email;
    private String password;
    /**
     * Stored by reference, as in the Facebook login, so the caller's later edits to the list reach
     * this request.
     */
    private List<String> additionalAttributes;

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

    public List<String> getAdditionalAttributes() {
        return additionalAttributes;
    }

    public void setAdditionalAttributes(List<String> additionalAttributes) {
        this.additionalAttributes = additionalAttributes;
    }
}
