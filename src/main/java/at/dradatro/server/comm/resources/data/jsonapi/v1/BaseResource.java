package at.dradatro.server.comm.resources.data.jsonapi.v1;

/**
 * Base of all resource objects: every resource is identified by its id and type.
 */
public class BaseResource {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BaseResource [id=" + id + ", type=" + type + "]";
    }

}
