package app.core;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import app.core.HeartRateListener.Reading;

/**
 * Turns the brightness of the camera frames into beats and a heart rate. HeartRateMonitor reads
 * the frames (onFrame) and runs the loop on its analyzer thread: the brightness of a frame with
 * a finger on the lens is smoothed (smoother), freed of its slowly changing part (bandFilter) and
 * stored in values; each change of the curve's direction is passed to onTurningPoint, and update
 * follows every sample.
 * <p>
 * The blood that each beat pushes into the fingertip darkens the frame, so a beat is a peak of
 * the (negated) brightness curve. A peak counts as a beat when it rises above the lowest point
 * since the previous beat by a good part of the curve's recent range (smaller turns are noise or
 * the notch after a beat) and comes no sooner after the last beat than a pulse of 220 allows.
 * The rate comes from the intervals between the beats in the evaluation window: their median
 * drops missed and extra beats, the mean of the intervals near it gives the rate. Each further
 * interval that agrees with it adds to the confidence; at full confidence the measurement is
 * complete and, in AUTOMATIC_STOP mode, the result goes to the listener.
 */
public final class SignalProcessor {

    /**
     * Direction of the brightness curve since its last turning point.
     */
    enum Direction {
        UP, DOWN
    }

    /**
     * How usable the pulse is: NONE without a pulse, POOR while the beat intervals disagree,
     * GOOD when the last intervals agree with the rate.
     */
    public enum SignalQuality {
        NONE, POOR, GOOD
    }

    /**
     * The fastest pulse taken as real, 220 a minute, as the shortest interval between beats.
     */
    static final long MIN_BEAT_INTERVAL = 60000 / 220;
    /**
     * The slowest pulse, 30 a minute. A longer gap means beats were lost: the gap is not used as
     * an interval, and the pulse counts as lost until the next beat.
     */
    static final long MAX_BEAT_INTERVAL = 60000 / 30;
    /**
     * A beat rises by at least this part of the curve's range over the last RANGE_WINDOW ms.
     */
    static final double MIN_RELATIVE_AMPLITUDE = 0.4;
    static final long RANGE_WINDOW = 2000;
    /**
     * An interval agrees with the rate when it is within this part of the median interval.
     */
    static final double TOLERANCE = 0.2;
    /**
     * Intervals needed before a rate is given.
     */
    static final int MIN_INTERVALS = 3;
    /**
     * Agreeing intervals in a row that make a complete measurement (confidence 100).
     */
    static final int RESULT_BEATS = 10;
    /**
     * Number of beat intervals the rate is taken from.
     */
    static final int EVALUATION_WINDOW = 10;
    /**
     * About this many luma values of a frame are summed for its brightness.
     */
    static final int LUMA_SAMPLES = 20000;
    /**
     * Time a measurement may take, with and without a torch (ms).
     */
    static final long MAX_DURATION_TORCH = 60000;
    static final long MAX_DURATION_NO_TORCH = 90000;
    /**
     * Upper bound of historySize, the number of chart samples.
     */
    static final int CHART_CAPACITY = 220;

    final HeartRateListener listener;
    /**
     * Without a torch the frames are darker and the pulse weaker, so a measurement gets more
     * time.
     */
    private final boolean hasTorch;
    HeartRateMonitor.MeasurementMode mode;

    /**
     * True from start until the result or the end of maxDuration.
     */
    boolean measuring;
    long startTime;
    /**
     * Time of the current sample since startTime (ms).
     */
    long elapsed;
    long maxDuration;

    /**
     * Frame values, written by HeartRateMonitor.onFrame: the frame size, the luma bytes summed
     * (every sampleStep-th of the first lumaSize), the negated luma sum and the chroma value
     * that tells a finger on the lens, measured every tenth frame.
     */
    int frameWidth;
    int frameHeight;
    int lumaSize;
    int sampleStep;
    int brightness;
    int chroma;
    int chromaCountdown;
    /**
     * Frames of the last second, and the number of chart samples kept (about ten seconds).
     */
    int fps;
    int historySize;

    final AverageFilter smoother = new AverageFilter();
    final DcBlockFilter bandFilter = new DcBlockFilter();

    /**
     * The filtered curve and the times of its samples; HeartRateMonitor appends to them and drops
     * the oldest 150 when all 500 are used.
     */
    int[] values = new int[500];
    long[] timestamps = new long[500];
    int sampleCount;
    /**
     * Index in values of the foot of the current pulse: the lowest valley since the last beat.
     */
    int markerIndex;
    Direction direction;
    int evaluationWindow;

    boolean fingerOn;
    /**
     * True while a pulse is found: set by a beat, cleared without a finger or when no beat came
     * for MAX_BEAT_INTERVAL.
     */
    boolean signalValid;
    /**
     * Set by onTurningPoint for the update that follows it.
     */
    boolean peakDetected;
    boolean valleyDetected;
    /**
     * Beats since the finger was put on the lens, and the rate of the last evaluation (0: none).
     */
    int beatCount;
    int rateEstimate;

    private int peakIndex;
    /**
     * True after a beat, until the next valley starts the foot of the next pulse.
     */
    private boolean footPending = true;
    private long lastBeatTime;
    private final List<Long> intervals = new ArrayList<Long>();
    private int agreeingIntervals;
    private boolean resetPending;
    private final Vector<IntLongPair> beats = new Vector<IntLongPair>();
    private final float[] chartTimes = new float[CHART_CAPACITY];
    private final float[] chartValues = new float[CHART_CAPACITY];
    private int chartStart;
    private int chartCount;
    private double rawValue;
    private int frameCount;

    public SignalProcessor(HeartRateListener listener, boolean hasTorch) {
        this.listener = listener;
        this.hasTorch = hasTorch;
    }

    /**
     * Takes the size of the preview frames: the luma part of a frame is width * height bytes.
     */
    void setPreviewSize(Point size) {
        frameWidth = size.x;
        frameHeight = size.y;
        lumaSize = frameWidth * frameHeight;
        sampleStep = Math.max(1, lumaSize / LUMA_SAMPLES);
    }

    /**
     * Starts a measurement afresh; mode is set before.
     */
    void prepare() {
        smoother.reset();
        bandFilter.reset();
        sampleCount = 0;
        markerIndex = 0;
        direction = null;
        peakDetected = false;
        valleyDetected = false;
        fingerOn = false;
        beatCount = 0;
        rateEstimate = 0;
        chromaCountdown = 0;
        frameCount = 0;
        elapsed = 0;
        clearHistory();
        resetPending = false;
        evaluationWindow = EVALUATION_WINDOW;
        if (mode == HeartRateMonitor.MeasurementMode.AUTOMATIC_STOP) {
            maxDuration = hasTorch ? MAX_DURATION_TORCH : MAX_DURATION_NO_TORCH;
        } else {
            maxDuration = Long.MAX_VALUE;
        }
    }

    /**
     * Drops the chart and the beats found so far, e.g. when the finger leaves the lens; the next
     * update then asks the view to reset if a rate was under way.
     */
    void clearHistory() {
        if (!intervals.isEmpty() || lastBeatTime != 0) {
            resetPending = true;
        }
        chartStart = 0;
        chartCount = 0;
        beats.clear();
        intervals.clear();
        agreeingIntervals = 0;
        lastBeatTime = 0;
        footPending = true;
        signalValid = false;
    }

    /**
     * Appends a sample to the chart; value is 0 while there is no finger on the lens.
     */
    void addSample(double value, long time) {
        rawValue = value;
        frameCount++;
        final int slot = (chartStart + chartCount) % CHART_CAPACITY;
        chartTimes[slot] = time - startTime;
        chartValues[slot] = (float) value;
        if (chartCount < CHART_CAPACITY) {
            chartCount++;
        } else {
            chartStart = (chartStart + 1) % CHART_CAPACITY;
        }
    }

    /**
     * The curve changed direction at index: with direction now DOWN it is a peak, else a valley.
     */
    void onTurningPoint(int index) {
        if (direction == Direction.DOWN) {
            peakDetected = true;
            peakIndex = index;
        } else {
            valleyDetected = true;
            if (footPending || values[index] < values[markerIndex]) {
                markerIndex = index;
                footPending = false;
            }
        }
    }

    /**
     * Evaluates the current sample: a peak reported just before may be a beat; then the reading
     * goes to the listener, and a complete measurement ends with the result.
     *
     * @param window number of beat intervals the rate is taken from
     */
    void update(int window) {
        final long now = startTime + elapsed;
        if (peakDetected) {
            onPeak(peakIndex, window);
        }
        if (signalValid && now - lastBeatTime > MAX_BEAT_INTERVAL) {
            signalValid = false;
        }

        final Reading reading = new Reading();
        reading.fingerOn = fingerOn;
        reading.rawValue = rawValue;
        reading.quality = quality();
        reading.heartRate = rateEstimate > 0 ? rateEstimate : Integer.MIN_VALUE;
        reading.validRate = rateEstimate > 0 && reading.quality == SignalQuality.GOOD;
        reading.confidence = Math.min(100, agreeingIntervals * 100 / RESULT_BEATS);
        reading.resetRequested = resetPending;
        resetPending = false;
        final int count = Math.min(chartCount, historySize);
        reading.chartX = new float[count];
        reading.chartY = new float[count];
        for (int i = 0; i < count; i++) {
            final int slot = (chartStart + chartCount - count + i) % CHART_CAPACITY;
            reading.chartX[i] = chartTimes[slot];
            reading.chartY[i] = chartValues[slot];
        }
        listener.onReading(reading);

        if (measuring && mode == HeartRateMonitor.MeasurementMode.AUTOMATIC_STOP && reading.validRate && reading.confidence >= 100) {
            measuring = false;
            final long duration = Math.max(1, now - startTime);
            listener.onResult(rateEstimate, startTime, now, new Vector<IntLongPair>(beats), reading.chartY, frameCount, (int) (frameCount * 1000L / duration));
        }
    }

    /**
     * A peak at index: a beat when it is high enough above the foot of the pulse and not too soon
     * after the last beat.
     */
    private void onPeak(int index, int window) {
        final long time = timestamps[index];
        final int amplitude = values[index] - values[markerIndex];
        int min = values[index];
        int max = values[index];
        for (int i = index - 1; i >= 0 && time - timestamps[i] <= RANGE_WINDOW; i--) {
            min = Math.min(min, values[i]);
            max = Math.max(max, values[i]);
        }
        if (amplitude <= 0 || amplitude < MIN_RELATIVE_AMPLITUDE * (max - min)) {
            return;
        }
        if (lastBeatTime != 0 && time - lastBeatTime < MIN_BEAT_INTERVAL) {
            return;
        }
        if (lastBeatTime != 0 && time - lastBeatTime <= MAX_BEAT_INTERVAL) {
            addInterval(time - lastBeatTime, window);
        }
        lastBeatTime = time;
        footPending = true;
        signalValid = true;
        beatCount++;
        beats.add(new IntLongPair(rateEstimate, time));
    }

    /**
     * Adds a beat interval: it agrees when it is near the median of the intervals before it, and
     * a disagreeing one halves the agreement so far.
     */
    private void addInterval(long interval, int window) {
        if (intervals.size() >= MIN_INTERVALS) {
            if (agrees(interval, median())) {
                agreeingIntervals++;
            } else {
                agreeingIntervals /= 2;
            }
        }
        intervals.add(interval);
        while (intervals.size() > window) {
            intervals.remove(0);
        }
        if (intervals.size() >= MIN_INTERVALS) {
            rateEstimate = rate();
        }
    }

    /**
     * Beats a minute from the mean of the intervals that agree with their median.
     */
    private int rate() {
        final long median = median();
        long sum = 0;
        int n = 0;
        for (long interval : intervals) {
            if (agrees(interval, median)) {
                sum += interval;
                n++;
            }
        }
        return (int) Math.round(60000.0 * n / sum);
    }

    private SignalQuality quality() {
        if (!signalValid) {
            return SignalQuality.NONE;
        }
        if (intervals.size() < MIN_INTERVALS) {
            return SignalQuality.POOR;
        }
        final long median = median();
        for (int i = intervals.size() - MIN_INTERVALS; i < intervals.size(); i++) {
            if (!agrees(intervals.get(i), median)) {
                return SignalQuality.POOR;
            }
        }
        return SignalQuality.GOOD;
    }

    /**
     * The middle interval (the lower one of the two middle ones for an even count).
     */
    private long median() {
        final List<Long> sorted = new ArrayList<Long>(intervals);
        Collections.sort(sorted);
        return sorted.get((sorted.size() - 1) / 2);
    }

    private static boolean agrees(long interval, long median) {
        return Math.abs(interval - median) <= TOLERANCE * median;
    }
}
