package app.core;

/**
 * The screen HeartRateMonitor reports to. All calls but onResultDelivered come on the UI
 * thread or from the frame callback.
 */
public interface HeartRateView {

    /**
     * States of the measure screen, in the order a measurement usually passes them.
     */
    enum ViewState {
        INIT, FINGER_OFF, FINGER_ON, VALID_HEART_RATE, COMPLETED, ERROR
    }

    /**
     * False keeps a requested measurement from starting, e.g. while the camera permission is
     * missing.
     */
    boolean canMeasure();

    void onMeasurementStarted();

    void onMeasurementStopped();

    void onMeasurementFinished();

    void onStatusMessage(StatusMessage message);

    void onTorchStatus(boolean torchOn);

    void drawState(ViewState state);

    void onStateChanged(ViewState state);

    void onHeartRate(int bpm);

    void onResetRequested();

    /**
     * @param confidence 0..1
     */
    void onConfidence(float confidence);

    /**
     * The samples of the pulse curve to show, as x and y values of equal length.
     */
    void onChartData(float[] x, float[] y);

    /**
     * Redraws the live views; called about 60 times a second while measuring.
     */
    void refresh();

    void onResult(MeasurementResult result);

    void onResultDelivered();
}
