package app.core;

/**
 * A source of ad events; its Listener declares no callbacks of its own.
 */
public interface AdEventSource {
    interface Listener {
    }
}
