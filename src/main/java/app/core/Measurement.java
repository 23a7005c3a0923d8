package app.core;

/**
 * One stored measurement, as read from the measurements table by MeasurementMapper.
 */
public class Measurement {
    public final BindableValue<Integer> id = new BindableValue<>(Integer.class, -1);
    public final BindableValue<Integer> bpm = new BindableValue<>(Integer.class, 0);
    public final BindableValue<MeasurementResult.Type> type = new BindableValue<>(MeasurementResult.Type.class, MeasurementResult.Type.CUSTOM);
    public final BindableValue<Integer> feeling = new BindableValue<>(Integer.class, 0);
    public final BindableValue<String> note = new BindableValue<>(String.class, "");
    /**
     * Milliseconds since the epoch.
     */
    public final BindableValue<Long> timestamp = new BindableValue<>(Long.class, 0L);
}
