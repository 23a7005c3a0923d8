/*
 * Wraps the list of measure groups; the list is stored by reference and null until set.
 */
package at.dradatro.server.comm.resources.data.user;

import java.util.List;

/**
 * The measure groups stored on the server.
 */
public class BodyMeasurements {
    private List<MeasureGroup> measureGroups;

    public List<MeasureGroup> getMeasureGroups() {
        return measureGroups;
    }

    public void setMeasureGroups(List<MeasureGroup> measureGroups) {
        this.measureGroups = measureGroups;
    }
}
