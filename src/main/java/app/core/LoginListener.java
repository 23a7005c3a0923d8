/*
 * Callback pair signalling when a login starts and when it finishes.
 */
package app.core;

public interface LoginListener {
    void onLoginStarted();
    void onLoginFinished();
}
