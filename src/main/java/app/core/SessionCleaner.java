package app.core;

/**
 * Drops what is left of a web session when nobody is logged in: the cookies the network layer
 * keeps in memory.
 */
public final class SessionCleaner {

    private SessionCleaner() {
    }

    public static void clean() {
        NetworkManager.clearCaches();
    }
}
