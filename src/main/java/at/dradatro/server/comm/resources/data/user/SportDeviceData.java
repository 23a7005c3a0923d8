/*
 * Serializable bean describing one sport device, of which UserData carries a list. Each field is
 * read and written only through its paired getter and setter.
 */
package at.dradatro.server.comm.resources.data.user;

import java.io.Serializable;

/**
 * A sport device of the user as the server knows it.
 */
public class SportDeviceData implements Serializable {
    private String udid;
    private String name;
    private String family;
    /**
     * Boxed Integer, so a device with no type stays null rather than 0.
     */
    private Integer type;
    private String vendor;
    /**
     * A Boolean rather than boolean: null means the active state is not set, which is distinct
     * from false. The accessors keep the getIsActive and setIsActive names.
     */
    private Boolean isActive;

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }
}
