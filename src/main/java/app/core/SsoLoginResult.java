/*
 * Outcome SsoLoginCallable returns after trying a device-account login.
 */
package app.core;

public enum SsoLoginResult {
    LOGIN_SUCCESS,
    SSO_MULTI_USER,
    NO_SSO_POSSIBLE
}
