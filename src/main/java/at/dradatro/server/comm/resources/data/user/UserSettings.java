/*
 * Three nullable Boolean flags, one per partner service, each set and read on its own through its
 * accessors.
 */
package at.dradatro.server.comm.resources.data.user;

/**
 * Which partner services the user has connected.
 */
public class UserSettings {
    /**
     * Boxed so a flag can be unknown (null) apart from false; unboxing a null one throws
     * NullPointerException.
     */
    private Boolean jalriNoConnected;
    private Boolean jawboneConnected;
    private Boolean garminConnected;

    public Boolean getJalriNoConnected() {
        return jalriNoConnected;
    }

    public void setJalriNoConnected(Boolean jalriNoConnected) {
        this.jalriNoConnected = jalriNoConnected;
    }

    public Boolean getJawboneConnected() {
        return jawboneConnected;
    }

    public void setJawboneConnected(Boolean jawboneConnected) {
        this.jawboneConnected = jawboneConnected;
    }

    public Boolean getGarminConnected() {
        return garminConnected;
    }

    public void setGarminConnected(Boolean garminConnected) {
        this.garminConnected = garminConnected;
    }
}
