/*
 * Four lifecycle callbacks: cancel, success, failure and start.
 */
package app.core;

public interface ProducerCallbacks {
    void onCancel();

    void onSuccess();

    void onFailure();

    void onStart();
}
