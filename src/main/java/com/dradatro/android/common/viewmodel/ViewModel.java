package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Context;

import gueei.binding.Binder;

/**
 * The app-wide view model of the old screens: a singleton holding the settings and the models of
 * the login and registration screens. An app installs its own subclass as the instance.
 */
public class ViewModel
{
	protected static ViewModel instance;

	protected SettingsViewModel settingsViewModel;

	private Context applicationContext;

	private RegistrationViewModel registrationViewModel;

	private LoginViewModel loginViewModel;

	private FacebookFriendsViewModel facebookFriendsViewModel;

	protected ViewModel()
	{
		settingsViewModel = new SettingsViewModel();
	}

	/**
	 * Created on first call unless a subclass has installed its instance before.
	 */
	public static ViewModel getInstance()
	{
		if (instance == null)
			instance = new ViewModel();
		return instance;
	}

	public void setApplicationContext(Context applicationContext)
	{
		this.applicationContext = applicationContext;
	}

	/**
	 * @return the context set by the app, else the application the binding works for
	 */
	public Context getApplicationContext()
	{
		return applicationContext != null ? applicationContext : Binder.getApplication();
	}

	public SettingsViewModel getSettingsViewModel()
	{
		return settingsViewModel;
	}

	/**
	 * Created lazily; it keeps what was entered until the registration is done.
	 */
	public RegistrationViewModel getRegistrationViewModel()
	{
		if (registrationViewModel == null)
		{
			registrationViewModel = new RegistrationViewModel();
			if (getApplicationContext() != null)
				registrationViewModel.setApplicationContext(getApplicationContext());
		}
		return registrationViewModel;
	}

	/**
	 * Starts a fresh registration, dropping what was entered before.
	 */
	public void destroyRegistrationViewModel()
	{
		registrationViewModel = null;
	}

	public void createLoginViewModel(Activity activity)
	{
		loginViewModel = new LoginViewModel(activity);
	}

	public LoginViewModel getLoginViewModel()
	{
		return loginViewModel;
	}

	public void destroyLoginViewModel()
	{
		loginViewModel = null;
	}

	public void createFacebookFriendsViewModel(Activity activity)
	{
		facebookFriendsViewModel = new FacebookFriendsViewModel(activity);
	}

	public FacebookFriendsViewModel getFacebookFriendsViewModel()
	{
		return facebookFriendsViewModel;
	}
}
