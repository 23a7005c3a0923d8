/*
 * Builds a combined social media post request from a SharingInfo's post key and parameters, and
 * decodes the reply as CombinedSocialMediaPostResponse.
 */
package app.core;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;

public final class SocialMediaPostTransformer implements Transformer {
    final SharingInfo sharingInfo;

    public SocialMediaPostTransformer(SharingInfo sharingInfo) {
        this.sharingInfo = sharingInfo;
    }

    @Override
    public final Object buildRequest() {
        CombinedSocialMediaRequest retVal = new CombinedSocialMediaRequest();
        retVal.setPostKey(this.sharingInfo.postKey);
        retVal.setParameters(this.sharingInfo.parameters);
        return retVal;
    }

    @Override
    public final Object parseResponse(String s) {
        CombinedSocialMediaPostResponse response = ApiRequests.unmarshall(s, CombinedSocialMediaPostResponse.class);
        // Keeps the exact response text on the response object, alongside the decoded fields.
        response.setRawResponse(s);
        return response;
    }
}
