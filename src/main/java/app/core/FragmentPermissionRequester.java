/*
 * Adapts the PermissionRequester base to a support Fragment: permission requests and rationale
 * checks go through the fragment, and grant or denial results are forwarded to it when it
 * implements PermissionCallbacks. The fragment is held weakly, so isFragmentAttached reports
 * whether it is still reachable and attached to an activity.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public final class FragmentPermissionRequester extends PermissionRequester {
    private WeakReference<Fragment> fragmentRef;

    public FragmentPermissionRequester(Fragment dradatroBaseFragment, int reqCode) {
        super(reqCode);
        this.fragmentRef = new WeakReference<>(dradatroBaseFragment);
    }

    @Override
    public final void requestPermissions2(@NonNull String[] permissions) {
        // Requires the fragment to still be referenced, because get() is dereferenced directly;
        // shouldShowRationale and getContext have the same precondition.
        this.fragmentRef.get().requestPermissions(permissions, 130);
    }

    @Override
    public final boolean shouldShowRationale(String permission) {
        return this.fragmentRef.get().shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public final void onPermissionGranted() {
        Fragment fragment = this.fragmentRef.get();
        // Passes the request code given to the constructor; a cleared reference, or a fragment
        // without PermissionCallbacks, drops the result silently.
        if (fragment instanceof PermissionCallbacks) {
            ((PermissionCallbacks) fragment).onPermissionGranted(this.requestCode);
        }
    }

    @Override
    public final void onPermissionRejected() {
        Fragment fragment = this.fragmentRef.get();
        if (fragment instanceof PermissionCallbacks) {
            ((PermissionCallbacks) fragment).onPermissionDenied();
        }
    }

    @Override
    final boolean isFragmentAttached() {
        Fragment fragment = this.fragmentRef.get();
        return fragment != null && fragment.getActivity() != null;
    }

    @Override
    public final Context getContext() {
        // Returns the host activity, which is null once the fragment is detached.
        return this.fragmentRef.get().getActivity();
    }
}
