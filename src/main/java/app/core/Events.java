package app.core;

/**
 * Holds the listener type of the app's events; a listener declares no callbacks of its own.
 */
public interface Events {
    interface Listener {
    }
}
