package at.dradatro.server.comm.resources.data.jsonapi.v1;

/**
 * Resource identifier (id and type only), as used in the data of a relationship.
 */
public class Data extends BaseResource {

}
