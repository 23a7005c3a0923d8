package app.core;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

/**
 * Posted (sticky) by SharingService with the post the server built for every network, and the
 * message text the sharing screen may show as predefined message.
 */
public final class PostResponseEvent {
    public final CombinedSocialMediaPostResponse response;
    public final String predefinedMessage;

    public PostResponseEvent(CombinedSocialMediaPostResponse response, String predefinedMessage) {
        this.response = response;
        this.predefinedMessage = predefinedMessage;
    }
}
