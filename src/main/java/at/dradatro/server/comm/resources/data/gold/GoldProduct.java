package at.dradatro.server.comm.resources.data.gold;

/**
 * The product of a gold offer: which user gets gold for how long.
 */
public class GoldProduct {
    private String userId;
    private String type;
    private Long duration;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }
}
