/*
 * Hosts a stack of child fragments inside its own layout, starting from a root child whose class
 * name arrives in the arguments. onCreate reads that name and registers for child back-stack
 * changes, and onDestroy unregisters. onCreateView either instantiates and commits the root on
 * first creation or recovers it by tag after state restoration. Activity results reaching this
 * fragment are forwarded to whichever child currently occupies the root container view.
 */
package com.dradatro.android.common.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.common.AppResources;
import com.dradatro.android.common.fragments.base.DradatroFragment;

public abstract class ContainerFragment extends DradatroFragment implements FragmentManager.OnBackStackChangedListener, ContainerHost {

	private Fragment activeFragment;

	/**
	 * Fully qualified class name from the "rootFragmentClassName" argument; it stays null when the
	 * argument is absent, which makes first view creation throw.
	 */
	private String rootFragmentClassName;

	protected BaseContainerChildFragment<? extends ContainerHost> rootChildFragment;

	private int enterAnimation = AppResources.AnimationIds.containerEnter, exitAnimation = AppResources.AnimationIds.containerExit,
			popEnterAnimation = AppResources.AnimationIds.containerPopEnter, popExitAnimation = AppResources.AnimationIds.containerPopExit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null && getArguments().containsKey("rootFragmentClassName")) {
			rootFragmentClassName = getArguments().getString("rootFragmentClassName");
		}

		getChildFragmentManager().addOnBackStackChangedListener(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		getChildFragmentManager().removeOnBackStackChangedListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(AppResources.LayoutIds.containerFragment, container, false);

		if (savedInstanceState == null) {
			if (rootFragmentClassName == null) {
				throw new IllegalStateException("You must provide a root fragment!");
			}

			// Fragment.instantiate creates the class reflectively, so the named class must extend
			// BaseContainerChildFragment for this cast to succeed.
			rootChildFragment = (BaseContainerChildFragment<? extends ContainerHost>) Fragment.instantiate(getActivity(),
					rootFragmentClassName);

			BaseContainerChildFragment<? extends ContainerHost> fragment = rootChildFragment;
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			// The root transaction goes on the back stack too, so popping everything removes the
			// root as well; the replace tag is what the restoration branch looks up.
			transaction.addToBackStack("rootFragment");
			transaction.replace(AppResources.ViewIds.rootContainer, fragment, "rootFragment");
			transaction.commit();

		} else {
			// After restoration the fragment manager has already recreated its children, so the
			// root is found by tag rather than instantiated again, which would add a duplicate.
			rootChildFragment = (BaseContainerChildFragment<? extends ContainerHost>) getChildFragmentManager().findFragmentByTag("rootFragment");
		}

		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looked up on every result because the child in the container changes as fragments are
		// pushed and popped.
		activeFragment = getChildFragmentManager().findFragmentById(AppResources.ViewIds.rootContainer);
		if (null != activeFragment) {
			activeFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
