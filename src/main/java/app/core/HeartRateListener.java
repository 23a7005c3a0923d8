package app.core;

import java.util.Vector;

public interface HeartRateListener
{


    /**
     * Called when a new heart rate has been computed.
     *
     * @param reading
     *            the reading with the heart rate and other information.
     */
    void onReading(Reading reading);


	/**
	 * Called when the heart rate measurement is finished.
	 *
	 * @param heartRate
	 *            the computed heart rate
     */
	void onResult(final int heartRate, final long startTime, final long endTime, final Vector<IntLongPair> timestampedHeartRates, final float[] chartValues, final int measurementFrameCount, final int measurementFps);


    /**
     * Measurement has finished.
     *
     */
    void onFinished();

    /**
     * Intermediate measurement data.
     */
    public final class Reading
    {
        /**
         * Integer.MIN_VALUE means no rate has been computed.
         */
        public int heartRate;
        public double rawValue;
        /**
         * On a 0..100 scale. The monitor divides by 100 for the view.
         */
        public int confidence;
        public boolean validRate;
        public boolean fingerOn;
        public boolean resetRequested;
        public SignalProcessor.SignalQuality quality;
        /**
         * chartX and chartY are handed together to the view's chart.
         */
        public float[] chartX;
        public float[] chartY;
    }
}
