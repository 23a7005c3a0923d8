/*
 * Serializable record of a user's login status: email, token, and flags for login, verification,
 * migration and pending reminders, all false by default.
 */
package app.core;

import java.io.Serializable;

public final class LoginState implements Serializable {
    public String email;
    public boolean forceLogin = false;
    public boolean loggedIn = false;
    public boolean loginTracked = false;
    public boolean remindLaterPending = false;
    public boolean verified = false;
    public boolean migrated = false;
    public String token;
}
