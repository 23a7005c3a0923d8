package app.core;

/**
 * Writes account data received from a login provider into the session.
 */
public final class UserAccount {
    private final UserSession session;

    UserAccount(UserSession session) {
        this.session = session;
    }

    public void setEmail(String email) {
        session.email.set(email);
    }
}
