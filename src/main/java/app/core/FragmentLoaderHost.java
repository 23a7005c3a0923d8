/*
 * Gives loader code a fragment's activity context and its loader manager through a weak reference,
 * returning null from both once the fragment is collected.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;

import java.lang.ref.WeakReference;

public final class FragmentLoaderHost implements LoaderHost {
    private final WeakReference<Fragment> fragmentRef;

    public FragmentLoaderHost(BaseFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final Context getContext() {
        Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return null;
        }
        return fragment.getActivity();
    }

    @Override
    public final LoaderManager getLoaderManager() {
        Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return null;
        }
        return fragment.getLoaderManager();
    }

    @Override
    public final boolean isActive() {
        Fragment fragment = fragmentRef.get();
        // Active only while the fragment is alive, attached to an activity that is not finishing,
        // and has a view. A fragment whose view is gone counts as inactive even while its activity
        // runs.
        return fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.getView() != null;
    }
}
