package com.dradatro.android.common.fragments.base;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Base fragment of the old (ActionBarSherlock) screens; menus come as Sherlock menus.
 */
public class DradatroFragment extends SherlockFragment {

	/**
	 * The hosting activity, which runs the actions its pages ask for.
	 */
	protected HostCallbacks getHostCallbacks() {
		return (HostCallbacks) getActivity();
	}

	/**
	 * Implemented by an activity whose fragments ask it to run actions by id.
	 */
	public interface HostCallbacks {
		void handleAction(int actionId);
	}
}
