package app.core;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Asks the user for runtime permissions on behalf of a screen and tells it the answer. The
 * answer comes back through PermissionDispatcher, under the code the system reports the request
 * with (130 for FragmentPermissionRequester).
 */
public abstract class PermissionRequester {
    /**
     * The screen's own code for the request, reported to it with a granted permission.
     */
    protected final int requestCode;

    protected PermissionRequester(int requestCode) {
        this.requestCode = requestCode;
    }

    public abstract void requestPermissions2(@NonNull String[] permissions);

    public abstract boolean shouldShowRationale(String permission);

    public abstract void onPermissionGranted();

    public abstract void onPermissionRejected();

    /**
     * False once the screen is gone; it then gets no answer.
     */
    abstract boolean isFragmentAttached();

    public abstract Context getContext();

    /**
     * Asks for the permissions, unless all of them are granted already, which is reported at
     * once.
     *
     * @param resultCode the code the answer arrives under at PermissionDispatcher
     */
    public final void request(final String[] permissions, int resultCode) {
        if (PermissionHelper.hasPermission(getContext(), permissions)) {
            onPermissionGranted();
            return;
        }
        // Android asks for one set of permissions at a time: while a request under this code is
        // open (its screen made anew meanwhile), this one waits for that request's answer.
        boolean open = PermissionDispatcher.getInstance().isWaiting(resultCode);
        PermissionDispatcher.getInstance().register(resultCode, new Runnable() {
            @Override
            public void run() {
                if (!isFragmentAttached()) {
                    return;
                }
                if (PermissionHelper.hasPermission(getContext(), permissions)) {
                    onPermissionGranted();
                } else {
                    onPermissionRejected();
                }
            }
        });
        if (!open) {
            requestPermissions2(permissions);
        }
    }
}
