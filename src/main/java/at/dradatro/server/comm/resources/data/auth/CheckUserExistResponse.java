package at.dradatro.server.comm.resources.data.auth;

/**
 * Answer to CheckUserExistRequest; exists is null when the server did not say.
 */
public class CheckUserExistResponse {
    private Boolean exists;

    public Boolean getExists() {
        return exists;
    }

    public void setExists(Boolean exists) {
        this.exists = exists;
    }
}
