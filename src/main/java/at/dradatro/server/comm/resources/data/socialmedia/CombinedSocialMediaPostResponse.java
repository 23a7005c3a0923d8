package at.dradatro.server.comm.resources.data.socialmedia;

/**
 * The posts of a share. rawResponse keeps the JSON text it was read from.
 */
public class CombinedSocialMediaPostResponse {
    private SocialMediaPostResponse facebook;
    private SocialMediaPostResponse twitter;
    private String rawResponse;

    public SocialMediaPostResponse getFacebook() {
        return facebook;
    }

    public void setFacebook(SocialMediaPostResponse facebook) {
        this.facebook = facebook;
    }

    public SocialMediaPostResponse getTwitter() {
        return twitter;
    }

    public void setTwitter(SocialMediaPostResponse twitter) {
        this.twitter = twitter;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }
}
