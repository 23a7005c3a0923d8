/*
 * Holds the top-level members of a JSON API message: primary data, errors, included resources,
 * links, meta and the jsonapi object. Four generic parameters let each endpoint fix its own
 * resource, meta and error classes. Members are set and read through plain accessors, and data and
 * included are always stored as lists. Two flags, fixed at construction and true by default,
 * record whether data and included count as many-valued; nothing here reads them beyond their
 * getters.
 */
package at.dradatro.server.comm.resources.data.jsonapi.v1;

import at.dradatro.server.comm.resources.data.jsonapi.v1.links.Links;

import java.util.List;

/**
 * Main object structure of json api communication.
 * 
 * Ie. meta is an object, links is an object {self: "", next: ""}, data array of resource objects, included array of
 * resource objects.
 */
public class CommunicationStructure<D extends BaseResource, I extends BaseResource, M extends Meta, E extends CommunicationError> {

    /**
     * Top-level key names, one per member; the last matches the jsonapi field's name.
     */
    public static final String JSON_DATA = "data";
    public static final String JSON_ERRORS = "errors";
    public static final String JSON_INCLUDED = "included";
    public static final String JSON_LINKS = "links";
    public static final String JSON_META = "meta";
    public static final String JSON_JSON_API = "jsonapi";

    private List<D> data;
    private List<E> errors;

    private List<I> included;
    private Links links;
    private M meta;
    private JsonApi jsonapi;

    /**
     * Both default to true, so the no-argument constructor describes many-valued data and
     * included; only the two-argument constructor can change them.
     */
    private boolean hasManyData = true, hasManyIncluded = true;

    public CommunicationStructure() {
        super();
    }

    public CommunicationStructure(boolean hasManyData, boolean hasManyIncluded) {
        super();
        this.hasManyData = hasManyData;
        this.hasManyIncluded = hasManyIncluded;
    }

    public final List<D> getData() {
        return data;
    }

    public final void setData(List<D> data) {
        this.data = data;
    }

    public final List<I> getIncluded() {
        return included;
    }

    public final void setIncluded(List<I> included) {
        this.included = included;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public M getMeta() {
        return meta;
    }

    public void setMeta(M meta) {
        this.meta = meta;
    }

    public List<E> getErrors() {
        return errors;
    }

    public void setErrors(List<E> errors) {
        this.errors = errors;
    }

    public JsonApi getJsonApi() {
        return jsonapi;
    }

    public void setJsonApi(JsonApi jsonapi) {
        this.jsonapi = jsonapi;
    }

    public final boolean hasManyData() {
        return hasManyData;
    }

    public final boolean hasManyIncluded() {
        return hasManyIncluded;
    }

    @Override
    public String toString() {
        return "CommunicationStructure [data=" + data + ", included=" + included + ", meta=" + meta + ", links=" + links + ", errors=" + errors + "]";
    }

}
