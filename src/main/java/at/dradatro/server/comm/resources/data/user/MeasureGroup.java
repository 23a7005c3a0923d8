/*
 * Plain holder of a measure group's date, id and update time, set and read through paired
 * accessors.
 */
package at.dradatro.server.comm.resources.data.user;

/**
 * A group of measurements taken at one time.
 */
public class MeasureGroup {
    /**
     * Boxed, unlike id and updatedAt, so it may be null when no date is set.
     */
    private Long date;
    private long id;
    private long updatedAt;

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
