package com.dradatro.android.common.viewmodel;

/**
 * Groups the user, app and general settings. An app's subclass may put its own subclasses of the
 * settings objects into the fields.
 */
public class SettingsViewModel
{
	protected User userSettings;
	protected AppSettings appSettings;
	protected GeneralSettings generalSettings;

	public SettingsViewModel()
	{
		userSettings = new User();
		appSettings = new AppSettings();
		generalSettings = new GeneralSettings();
	}

	public User getUserSettings()
	{
		return userSettings;
	}

	public AppSettings getAppSettings()
	{
		return appSettings;
	}

	public GeneralSettings getGeneralSettings()
	{
		return generalSettings;
	}
}
