package app.core;

/**
 * Posted when the user connected a Facebook account from the sharing screen.
 */
public final class FacebookConnectedEvent {
}
