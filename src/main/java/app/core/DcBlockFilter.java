/*
 * Configures IirFilter as y[n] = x[n] − x[n−1] + 0.93·y[n−1], which removes a constant offset: a
 * steady input of 5 gives 5, then about 4.65, decaying toward zero.
 */
package app.core;

public final class DcBlockFilter extends IirFilter {
	public DcBlockFilter() {
		reset();
	}

	public final void reset() {
		this.order = 2;
		this.outputCoeffs = new double[this.order];
		for (int i = 0; i < this.outputCoeffs.length; i++) {
			if (i % 2 == 0) {
				this.outputCoeffs[i] = 1.0D;
			} else {
				// Index 0 is never read by filter; only this negated feedback term is.
				this.outputCoeffs[i] = -0.929977907300027D;
			}
		}
		this.outputHistory = new double[this.order];
		this.bufferSize = 2;
		this.inputCoeffs = new double[this.bufferSize];
		for (int j = 0; j < this.inputCoeffs.length; j++) {
			if (j % 2 == 0) {
				this.inputCoeffs[j] = 1.0D;
			} else {
				this.inputCoeffs[j] = -1.0D;
			}
		}
		this.inputHistory = new double[this.bufferSize];
	}
}
