/*
 * Deferred step that continues a provider account's login or registration when called: for id 2
 * the flag chooses between registering and logging in with the connector's stored meResponse, ids
 * 6 and 5 hand the flag to their connectors, and any other id does nothing.
 */
package app.core;

import java.util.concurrent.Callable;

/**
 * Callable that continues the login or the registration of a provider account, depending on whether the user
 * already exists.
 */
final class DeferredConnectorToggle implements Callable<Void> {

    private final LoginSession session;
    private final int connectorId;
    /**
     * True registers and false logs in, as scheduleConnectorToggle documents.
     */
    private final boolean enabled;

    @Override
    public final Void call() {
        switch (connectorId) {
            case 2: // Facebook
                FacebookLoginInteractor facebook = session.facebookConnector;
                if (enabled) {
                    facebook.registerWithFacebook(facebook.meResponse);
                } else {
                    facebook.loginWithFacebook(facebook.meResponse);
                }
                break;
            case 6: // Google
                session.googleConnector.prepareRegistration(enabled);
                break;
            case 5: // Docomo
                session.docomoConnector.loginWithDocomo(enabled);
                break;
            default:
        }

        // A Callable<Void> still has to return a value, and null is the only value Void allows.
        return null;
    }

    DeferredConnectorToggle(LoginSession session, int connectorId, boolean enabled) {
        this.session = session;
        this.connectorId = connectorId;
        this.enabled = enabled;
    }
}
