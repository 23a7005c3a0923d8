/*
 * Gives a nested fragment a typed reference to its parent fragment, set in onAttach only when the
 * parent implements ParentCallback.
 */
package app.core;

import android.app.Activity;

public class ChildFragment<T extends ParentCallback> extends MonitoredFragment {

    private T parentCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (getParentFragment() instanceof ParentCallback) {
            parentCallback = (T) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the reference on detach stops the fragment from holding its parent after they
        // are separated.
        parentCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
