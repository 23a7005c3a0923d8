package app.core;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Asks an activity's user for a permission and reports the answer to the activity, if it
 * implements PermissionCallbacks.
 */
public final class PermissionCallback {
    private final Activity activity;
    /**
     * The permission id of the request this callback was made for.
     */
    public int permissionId;

    public PermissionCallback(Activity activity) {
        this.activity = activity;
    }

    final Activity getActivity() {
        return activity;
    }

    final void request(String[] permissions, int id) {
        ActivityCompat.requestPermissions(activity, permissions, id);
    }

    final void onResult(int id, boolean granted) {
        if (activity instanceof PermissionCallbacks) {
            if (granted) {
                ((PermissionCallbacks) activity).onPermissionGranted(id);
            } else {
                ((PermissionCallbacks) activity).onPermissionDenied();
            }
        }
    }
}
