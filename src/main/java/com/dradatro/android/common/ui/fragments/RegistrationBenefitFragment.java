/*
 * Page that shows the description of one RegistrationBenefit passed in through its arguments.
 * newInstance stores the benefit as a Serializable, onCreate reads it back, and onCreateView puts
 * its description into the text view. When the benefit is null the view keeps whatever text the
 * layout gives it.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradatro.android.common.AppResources;
import com.dradatro.android.common.benefits.RegistrationBenefit;

public class RegistrationBenefitFragment extends SherlockFragment {
	private RegistrationBenefit benefit;

	private TextView descriptionView;

	public static RegistrationBenefitFragment newInstance(RegistrationBenefit benefit) {
		RegistrationBenefitFragment f = new RegistrationBenefitFragment();
		Bundle args = new Bundle();
		args.putSerializable("benefit", benefit);
		f.setArguments(args);
		return f;
	}

	/**
	 * onCreate runs before onCreateView, so benefit is already loaded here.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(AppResources.LayoutIds.fragment_registration_benefit, container, false);
		descriptionView = (TextView) v.findViewById(AppResources.ViewIds.registration_benefit_description);

		if (benefit != null) {
			descriptionView.setText(benefit.description);
		}

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the bundle set by newInstance; a missing key gives a null benefit, which
		// onCreateView tolerates.
		benefit = (RegistrationBenefit) getArguments().getSerializable(
				"benefit");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
