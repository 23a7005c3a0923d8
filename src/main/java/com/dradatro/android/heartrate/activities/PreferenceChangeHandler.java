package com.dradatro.android.heartrate.activities;

import android.preference.Preference;

import com.dradatro.android.common.util.preference.SettingObservable;
import com.dradatro.android.heartrate.viewmodel.HrViewModel;
import com.dradatro.android.heartrate.viewmodel.NotificationSettings;

/**
 * Hands a changed reminder preference of NotificationSettingsActivity to the view model's
 * notification settings (same keys), so what the screen reads on leaving is the new value.
 */
final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener
{
	@SuppressWarnings("unchecked")
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		NotificationSettings settings = HrViewModel.getInstance().getSettingsViewModel().getNotificationSettings();
		SettingObservable setting = null;
		if (NotificationSettings.KEY_NOTIFICATION_ENABLED.equals(preference.getKey()))
			setting = settings.notificationEnabled;
		else if (NotificationSettings.KEY_NOTIFICATION_TIME.equals(preference.getKey()))
			setting = settings.notificationTime;
		else if (NotificationSettings.KEY_NOTIFICATION_VIBRATION.equals(preference.getKey()))
			setting = settings.notificationVibration;
		if (setting != null)
			setting.set(newValue);
		// true: the preference stores the new value too
		return true;
	}
}
