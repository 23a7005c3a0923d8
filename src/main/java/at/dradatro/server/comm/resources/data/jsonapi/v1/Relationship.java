/*
 * Describes one relationship of a resource. Its target type and whether it is to-many are fixed by
 * the constructor, while linkage data, meta and links are set afterwards through accessors.
 */
package at.dradatro.server.comm.resources.data.jsonapi.v1;

import at.dradatro.server.comm.resources.data.jsonapi.v1.links.Links;

import java.util.List;

/**
 * The Relationship Object represents references from the resource object in which it’s defined to other resource
 * objects.
 *  
 */
public class Relationship {

    /**
     * Key names for the three optional members.
     */
    public static final String JSON_TAG_DATA = "data";
    public static final String JSON_TAG_META = "meta";
    public static final String JSON_TAG_LINKS = "links";

    private final String type;
    private final boolean hasMany;
    /**
     * Linkage entries are kept in a list even when hasMany is false; the flag does not limit the
     * list's size.
     */
    private List<Data> data;
    private Meta meta;
    private Links links;

    /**
     * Defaults to a to-many relationship, so new Relationship("tags") behaves like new
     * Relationship("tags", true).
     */
    public Relationship(String type) {
        this(type, true);
    }

    public Relationship(String type, boolean isMany) {
        super();
        this.type = type;
        this.hasMany = isMany;
    }

    public final List<Data> getData() {
        return data;
    }

    public final void setData(List<Data> data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public final boolean hasMany() {
        return hasMany;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    @Override
    public String toString() {
        return "Relationship{" +
                "type=" + type +
                ", hasMany=" + hasMany +
                ", data=" + data +
                ", meta=" + meta +
                ", links=" + links +
                '}';
    }

}
