package at.dradatro.server.comm.resources.data.socialmedia;

import java.util.Map;

/**
 * Asks the server for the posts of a share, by post key and its parameters.
 */
public class CombinedSocialMediaRequest {
    private String postKey;
    private Map<String, String> parameters;

    public String getPostKey() {
        return postKey;
    }

    public void setPostKey(String postKey) {
        this.postKey = postKey;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }
}
