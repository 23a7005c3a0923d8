/*
 * The posts for one share, one per network and each null unless set, next to the JSON text they
 * were read from.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

import java.io.Serializable;

/**
 * The posts of a share, one per social network. rawResponse keeps the JSON text it was read from.
 */
public class CombinedSocialMediaPostResponse implements Serializable {
    /**
     * Each post type, SocialMediaPostResponse, is itself Serializable and holds only strings, so
     * Java serialization of this object covers every field.
     */
    private SocialMediaPostResponse facebook;
    private SocialMediaPostResponse twitter;
    private SocialMediaPostResponse gplus;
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

    public SocialMediaPostResponse getGplus() {
        return gplus;
    }

    public void setGplus(SocialMediaPostResponse gplus) {
        this.gplus = gplus;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }
}
