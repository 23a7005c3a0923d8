/*
 * Declares a single-method interface whose implementations report whether something is available.
 */
package app.core;

public interface BooleanCheck {
	public boolean isAvailable();
}
