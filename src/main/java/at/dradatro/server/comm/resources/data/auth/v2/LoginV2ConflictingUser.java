package at.dradatro.server.comm.resources.data.auth.v2;

/**
 * The existing user a login v2 conflicts with, and the login providers connected to it.
 */
public class LoginV2ConflictingUser {
    private String[] connectedProviders;

    public String[] getConnectedProviders() {
        return connectedProviders;
    }

    public void setConnectedProviders(String[] connectedProviders) {
        this.connectedProviders = connectedProviders;
    }
}
