/*
 * Sets up the IirFilter base as a moving average over filterSize (3) samples: every input weight
 * is 1/3 and the one feedback weight that filter reads is zero, so inputs 3, 6, 9 give outputs 1,
 * 3, 6.
 */
package app.core;

public final class AverageFilter extends IirFilter {
	private int filterSize = 3;

	public AverageFilter() {
		reset();
	}

	public final void reset() {
		this.order = 2;
		this.outputCoeffs = new double[this.order];
		this.outputCoeffs[0] = 1.0D;
		this.outputCoeffs[1] = 0.0D;
		this.bufferSize = this.filterSize;
		float coefficient = 1.0F / this.filterSize;
		this.inputCoeffs = new double[this.bufferSize];
		for (int i = 0; i < this.inputCoeffs.length; i++) {
			this.inputCoeffs[i] = coefficient;
		}
		this.inputHistory = new double[this.bufferSize];
		this.outputHistory = new double[this.order];
	}
}
