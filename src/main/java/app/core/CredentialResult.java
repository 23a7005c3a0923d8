/*
 * Carries the outcome of saving or retrieving a credential: a status, plus the username, password
 * and account name when the four-argument constructor fills them. All fields are public and can be
 * changed after construction.
 */
package app.core;

/**
 * for delivering the result of saving/retrieving credentials.
 */
public final class CredentialResult {
    public enum CredentialStatus {
        SAVE_CREDENTIAL_SUCCESS,
        SAVE_CREDENTIAL_FAILED,
        SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED,
        RETRIEVE_CREDETIAL_ABORTED,
        RETRIEVE_CREDETIAL_NO_INTERNET,
        RETRIEVE_CREDETIAL_SUCCESS
    }

    public CredentialStatus status;
    public String username;
    public String password;
    public String accountName;

    /**
     * Leaves username, password and accountName null.
     */
    public CredentialResult(CredentialStatus status) {
        this.status = status;
    }

    public CredentialResult(CredentialStatus status, String userName, String password, String accountName) {
        this.status = status;
        this.username = userName;
        this.password = password;
        this.accountName = accountName;
    }
}
