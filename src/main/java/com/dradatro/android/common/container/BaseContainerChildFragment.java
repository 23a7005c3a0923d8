/*
 * Base class for fragments shown inside a container; while attached it keeps a typed reference to
 * its parent fragment, but only when that parent implements ContainerHost.
 */
package com.dradatro.android.common.container;

import android.app.Activity;

import com.dradatro.android.common.fragments.base.DradatroFragment;

public class BaseContainerChildFragment<T extends ContainerHost> extends DradatroFragment {

	/**
	 * Null before attach, after detach, or when the parent fragment is not a ContainerHost.
	 */
	private T parent;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		//set container parent if it implements ContainerHost
		if (getParentFragment() instanceof ContainerHost) {
			parent = (T) getParentFragment();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		parent = null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
