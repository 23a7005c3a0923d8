package app.core;

import android.database.Cursor;

/**
 * One stored measurement as the sharing code reads it. sessionId is the local row id; startTime
 * holds the server's id of the measurement and is -1 (not positive) until it was uploaded;
 * sportIndex is the heart rate. Heart-rate measurements belong to no sport, so sportType is 0.
 */
public final class HrSettings {
    public final BindableValue<Long> sessionId = new BindableValue<>(Long.class, -1L);
    public final BindableValue<Long> startTime = new BindableValue<>(Long.class, -1L);
    public final BindableValue<Integer> sportIndex = new BindableValue<>(Integer.class, 0);
    public final BindableValue<MeasurementResult.Type> measurementType = new BindableValue<>(MeasurementResult.Type.class, MeasurementResult.Type.CUSTOM);
    public final BindableValue<Integer> sportType = new BindableValue<>(Integer.class, 0);

    HrSettings(Cursor c) {
        sessionId.set(c.getLong(c.getColumnIndex("_id")));
        startTime.set(c.getLong(c.getColumnIndex("serverSessionId")));
        sportIndex.set(c.getInt(c.getColumnIndex("bpm")));
        measurementType.set(MeasurementMapper.toSessionType(c.getInt(c.getColumnIndex("type"))));
    }
}
