package app.core;

/**
 * Posted (sticky) by SharingService when the server could not build the post.
 */
public final class PostFailedEvent {
    public final Exception e;

    public PostFailedEvent(Exception e) {
        this.e = e;
    }
}
