package at.dradatro.server.comm.resources.data.jsonapi.v1;

/**
 * The top-level jsonapi member, naming the JSON API version the server speaks.
 */
public class JsonApi {

    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
