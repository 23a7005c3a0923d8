package app.core;

/**
 * Implemented by a screen that asked for a runtime permission and waits for the answer.
 */
public interface PermissionCallbacks {
    void onPermissionGranted(int requestCode);

    void onPermissionDenied();
}
