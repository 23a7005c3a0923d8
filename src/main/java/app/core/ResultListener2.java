/*
 * Callback pair: onResult with status and body, onError on failure.
 */
package app.core;

public interface ResultListener2 {
	void onResult(int status, Object body);

	void onError(int status, Exception ex, String msg);
}
