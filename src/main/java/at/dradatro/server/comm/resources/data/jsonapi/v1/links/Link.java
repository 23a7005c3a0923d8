/*
 * Abstract base for one link; each subclass supplies its URL through getUrl.
 */
package at.dradatro.server.comm.resources.data.jsonapi.v1.links;

public abstract class Link {

    public abstract String getUrl();

}
