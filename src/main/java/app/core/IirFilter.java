package app.core;

public abstract class IirFilter {

	/**
	 * The input coefficients (b-coefficients).
	 */
	protected double[] inputCoeffs;

	/**
	 * The size of the rolling input buffer (the same as inputCoeffs length).
	 */
	protected int bufferSize;

	/**
	 * A rolling array of the previous input data.
	 */
	protected double[] inputHistory;

	/**
	 * The output coefficients (a-coefficients).
	 */
	protected double[] outputCoeffs;

	/**
	 * The order of the filter.
	 */
	protected int order;

	/**
	 * A rolling array of the previous output data.
	 */
	protected double[] outputHistory;

	/**
	 * The current sample index.
	 */
	protected int sampleIndex;

	public boolean ready = false;

	/**
	 * y[n] = sum b[i]*x[n-i] - sum a[j]*y[n-j] for j >= 1. The do-while runs at least once, so
	 * order must be 2 or more.
	 */
	public final double filter(double sample) {
		inputHistory[(sampleIndex % bufferSize)] = sample;
		// The offsets keep the modulo operands non-negative for every lag. For example, with
		// bufferSize 3 and i = 2, index (n+1) % 3 is x[n-2].
		int tempI1 = sampleIndex + bufferSize;
		int tempI2 = sampleIndex + order;
		double sum = 0.0D;

		for (int i = 0; i < bufferSize; i++) {
			sum += inputHistory[((tempI1 - i) % bufferSize)] * inputCoeffs[i];
		}

		int j = 1;
		do {
			sum -= outputHistory[((tempI2 - j) % order)] * outputCoeffs[j];
			j++;
		} while (j < order);

		// Stored after the loop so that the feedback sum reads only earlier outputs.
		outputHistory[(sampleIndex % order)] = sum;
		sampleIndex += 1;
		return sum;
	}
}
