/*
 * Callback that TriangleIndicator invokes on each animation update, after the new shape has been
 * computed.
 */
package app.core;

public interface ProgressCallback {
    void onAnimationUpdate();
}
