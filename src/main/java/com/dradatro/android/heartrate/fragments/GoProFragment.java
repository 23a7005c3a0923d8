package com.dradatro.android.heartrate.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.dradatro.android.heartrate.pro.R;

import app.core.MonitoredFragment;
import app.core.ProHelper;

/**
 * Go-pro tab of the lite app: a short pitch and a download button that leads to the pro app's
 * store page.
 */
public class GoProFragment extends MonitoredFragment {

	private Unbinder unbinder;

	public static GoProFragment newInstance() {
		return new GoProFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_go_pro, container, false);
		unbinder = new GoProFragment_ViewBinding(this, root);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}

	public void onDownloadClicked() {
		ProHelper.startProPurchase(getActivity());
	}
}
