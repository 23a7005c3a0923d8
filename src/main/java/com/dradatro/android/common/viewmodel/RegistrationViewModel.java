package com.dradatro.android.common.viewmodel;

import android.content.Context;

import java.util.Locale;

/**
 * Holds the models of the four registration steps, so each step can read what the others took.
 */
public class RegistrationViewModel
{
	private final Registration1ViewModel registration1ViewModel = new Registration1ViewModel();
	private final Registration2ViewModel registration2ViewModel = new Registration2ViewModel();
	private final Registration3ViewModel registration3ViewModel = new Registration3ViewModel();
	private final Registration4ViewModel registration4ViewModel = new Registration4ViewModel();

	/**
	 * The last step starts in imperial units in the US and in metric units elsewhere.
	 */
	public RegistrationViewModel()
	{
		registration4ViewModel.setMetric(!Locale.US.getCountry().equals(Locale.getDefault().getCountry()));
	}

	/**
	 * Lets the steps preselect what depends on the device, such as the country.
	 */
	public void setApplicationContext(Context context)
	{
		registration3ViewModel.setApplicationContext(context);
	}

	public Registration1ViewModel getRegistration1ViewModel()
	{
		return registration1ViewModel;
	}

	public Registration2ViewModel getRegistration2ViewModel()
	{
		return registration2ViewModel;
	}

	public Registration3ViewModel getRegistration3ViewModel()
	{
		return registration3ViewModel;
	}

	public Registration4ViewModel getRegistration4ViewModel()
	{
		return registration4ViewModel;
	}
}
