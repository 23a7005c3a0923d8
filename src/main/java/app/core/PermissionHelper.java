package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Runtime permissions by id: which permissions an id stands for, and the one request that is
 * waiting for the user's answer. The activity passes the answer on through
 * handlePermissionResult.
 */
public class PermissionHelper {
    /**
     * Id 4: the device accounts, read by the Google login.
     */
    public static final int PERMISSION_ACCOUNTS = 4;
    /**
     * Id 11: the device's media files, read for the playlists (ExternalPlaylistFragment).
     */
    public static final int PERMISSION_STORAGE = 11;

    public final SparseArray<String[]> permissions = new SparseArray<>();
    /**
     * The request waiting for an answer, or null.
     */
    public PendingRequest pendingRequest;

    /**
     * A request that was sent to the user.
     */
    public static final class PendingRequest {
        public PermissionCallback callback;
        final int id;

        PendingRequest(PermissionCallback callback, int id) {
            this.callback = callback;
            this.id = id;
        }
    }

    public PermissionHelper() {
        permissions.put(PERMISSION_ACCOUNTS, new String[]{Manifest.permission.GET_ACCOUNTS});
        permissions.put(PERMISSION_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * True when every permission is granted; an unknown id (null) counts as granted.
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions of id, unless they are granted already, which is reported at once.
     * showRationale is the caller's wish to explain the request first; the system dialog is all
     * this asks with.
     */
    public void requestPermission(PermissionCallback callback, int id, boolean showRationale) {
        final String[] requested = permissions.get(id);
        callback.permissionId = id;
        if (hasPermission(callback.getActivity(), requested)) {
            callback.onResult(id, true);
            return;
        }
        pendingRequest = new PendingRequest(callback, id);
        callback.request(requested, id);
    }

    /**
     * Called from onRequestPermissionsResult; answers the waiting request of that code.
     */
    public void handlePermissionResult(int requestCode) {
        final PendingRequest request = pendingRequest;
        if (request == null || request.id != requestCode || request.callback == null) {
            return;
        }
        pendingRequest = null;
        request.callback.onResult(request.id, hasPermission(request.callback.getActivity(), permissions.get(request.id)));
    }
}
