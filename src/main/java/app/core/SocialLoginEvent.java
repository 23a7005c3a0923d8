/*
 * Pairs a social login status with optional user details. The one-argument constructor leaves
 * detail null, and both fields stay public and mutable.
 */
package app.core;

public final class SocialLoginEvent {
    public SocialLoginStatus status;
    public SocialUserData detail;

    public SocialLoginEvent(final SocialLoginStatus status) {
        this.status = status;
    }

    public SocialLoginEvent(final SocialLoginStatus status, final SocialUserData detail) {
        this.status = status;
        this.detail = detail;
    }

    public enum SocialLoginStatus {
        NO_INTERNET, GOOGLE_SIGN_IN_ERROR, GOOGLE_SIGN_IN_SUCCESS, REQUEST_AUTHORIZATION, USER_CANCELLED
    }
}
