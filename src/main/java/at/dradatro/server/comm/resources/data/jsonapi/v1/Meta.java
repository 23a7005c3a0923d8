package at.dradatro.server.comm.resources.data.jsonapi.v1;

/**
 * Meta object of a document, resource or link. Subclasses such as MethodMeta hold the members; this
 * class itself holds none.
 */
public class Meta {

}
