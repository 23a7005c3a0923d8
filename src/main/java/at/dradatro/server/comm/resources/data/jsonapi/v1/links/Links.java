/*
 * Wraps a name-to-link map; its wildcard type accepts any Link subclass map but blocks puts.
 */
package at.dradatro.server.comm.resources.data.jsonapi.v1.links;

import java.util.Map;

public class Links {

    Map<String, ? extends Link> links;

    public Map<String, ? extends Link> getLinks() {
        return links;
    }

    public void setLinks(Map<String, ? extends Link> links) {
        this.links = links;
    }

}
