/*
 * Holds one public, mutable session token string.
 */
package app.core;

public class SessionInfo {

    public String sessionToken;
}
