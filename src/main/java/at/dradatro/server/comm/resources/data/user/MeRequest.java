package at.dradatro.server.comm.resources.data.user;

/**
 * Request body of the users-me call. routesUpdatedAt null asks for no routes.
 */
public class MeRequest {
    private Long routesUpdatedAt;

    public Long getRoutesUpdatedAt() {
        return routesUpdatedAt;
    }

    public void setRoutesUpdatedAt(Long routesUpdatedAt) {
        this.routesUpdatedAt = routesUpdatedAt;
    }
}
