/*
 * Contract for any source that hands out a login credentials object on request.
 */
package app.core;

public interface CredentialsProvider {
    LoginCredentials getCredentials();
}
