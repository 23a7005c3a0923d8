/*
 * Plain event payload holding the session id and result type of a saved measurement.
 */
package com.dradatro.android.heartrate.event;

import app.core.MeasurementResult;

public class MeasurementSavedEvent {

    public int sessionId;
    public MeasurementResult.Type type;

    public MeasurementSavedEvent(int sessionId, MeasurementResult.Type type) {

        this.sessionId = sessionId;
        this.type = type;
    }
}
