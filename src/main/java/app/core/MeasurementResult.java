package app.core;

import android.graphics.Point;

import java.util.Vector;

/**
 * Outcome of one camera measurement, built by HeartRateMonitor when the signal processor
 * reports a result.
 */
public final class MeasurementResult {

    /**
     * Kind of a measurement. Stored in the measurements table as type ids 1 to 5, in this order
     * (see MeasurementMapper).
     */
    public enum Type {
        CUSTOM, REST, BEFORE_SPORT, AFTER_SPORT, MAX
    }

    public final int bpm;
    public final int numberOfFrames;
    public final int measuredFps;
    public final Vector<IntLongPair> beats;
    public final float[] chartValues;
    public final int fps;
    public final long startTime;
    public final long endTime;
    public final boolean frontCameraUsed;
    public final boolean flashUsed;
    public final Point cameraResolution;
    /**
     * Chosen by the user after the measurement; CUSTOM until then.
     */
    public Type type = Type.CUSTOM;

    public MeasurementResult(int bpm, int numberOfFrames, int measuredFps, Vector<IntLongPair> beats, float[] chartValues, int fps, long startTime, long endTime, boolean frontCameraUsed, boolean flashUsed, Point cameraResolution) {
        this.bpm = bpm;
        this.numberOfFrames = numberOfFrames;
        this.measuredFps = measuredFps;
        this.beats = beats;
        this.chartValues = chartValues;
        this.fps = fps;
        this.startTime = startTime;
        this.endTime = endTime;
        this.frontCameraUsed = frontCameraUsed;
        this.flashUsed = flashUsed;
        this.cameraResolution = cameraResolution;
    }
}
