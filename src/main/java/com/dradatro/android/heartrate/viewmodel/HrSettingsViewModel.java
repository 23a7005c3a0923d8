/*
 * Builds the heart-rate app's settings objects in the constructor, putting HrAppSettings and
 * HrGeneralSettings into the base-class fields so that the overridden getters can cast them back
 * to those types. It also keeps a NotificationSettings instance that only this class holds.
 */
package com.dradatro.android.heartrate.viewmodel;

import com.dradatro.android.common.viewmodel.SettingsViewModel;

public class HrSettingsViewModel extends SettingsViewModel
{
	public final static String KEY_DRADATRO_FITNESS_VIDEOS = "dradatro_fitness_videos";
	public final static String KEY_TUTORIAL = "tutorial";
	public final static String KEY_SUPPORT_AND_FEEDBACK = "support_and_feedback";

	private NotificationSettings notificationSettings;

	public HrSettingsViewModel()
	{
		appSettings = new HrAppSettings();
		generalSettings = new HrGeneralSettings();
		notificationSettings = new NotificationSettings();
	}

	@Override
	public HrGeneralSettings getGeneralSettings()
	{
		return (HrGeneralSettings) super.getGeneralSettings();
	}

	@Override
	public HrAppSettings getAppSettings()
	{
		return (HrAppSettings) this.appSettings;
	}

	/**
	 * @return the notificationSettings
	 */
	public NotificationSettings getNotificationSettings()
	{
		return notificationSettings;
	}
}
