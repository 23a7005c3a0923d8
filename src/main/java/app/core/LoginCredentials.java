/*
 * Mutable holder for a username and password pair, both set by the constructor.
 */
package app.core;

public final class LoginCredentials {
    public String password;
    public String username;

    public LoginCredentials(String username, String password) {
        this.password = password;
        this.username = username;
    }
}
