/*
 * Shows the notification preferences and re-plans notifications when the screen stops. onStart
 * takes a snapshot of the enabled flag and the notification time, and onStop compares them with
 * the current values. The scheduler runs on every stop. HeartRateHelper.updateNotifications is
 * called only when notifications were switched on, or when they stayed on and the hour or minute
 * changed. Both lifecycle methods also register and unregister this activity with the heart rate
 * status listener.
 */
package com.dradatro.android.heartrate.activities;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.notification.NotificationScheduler;
import com.dradatro.android.heartrate.HeartRateApp;
import com.dradatro.android.heartrate.HeartRateHelper;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.status.HeartRateStatusListener;
import com.dradatro.android.heartrate.viewmodel.HrViewModel;

import java.util.Calendar;

public class NotificationSettingsActivity extends PreferenceActivity {

	/**
	 * Snapshot taken in onStart; the -1 values only remain if onStop were to run without onStart.
	 */
	private boolean notificationEnabledAtStart = false;
	private int hourAtStart = -1;
	private int minuteAtStart = -1;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getActionBar exists only from Honeycomb (API 11) on.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayShowTitleEnabled(false);
		}
		
		setTitle(getResources().getString(R.string.settings));
		this.addPreferencesFromResource(R.xml.preferences_notification);
		
		PreferenceChangeHandler changeHandler = new PreferenceChangeHandler();
		// These keys must match the preference XML; findPreference returns null for an unknown
		// key, which would fail here.
		this.findPreference("NotificationTime").setOnPreferenceChangeListener(changeHandler);
		this.findPreference("NotificationEnabled").setOnPreferenceChangeListener(changeHandler);
		this.findPreference("NotificationVibration").setOnPreferenceChangeListener(changeHandler);
	}

	@Override
	protected void onStart() {
		super.onStart();
		((HeartRateStatusListener) ApplicationStatus.getInstance()
	            .getProjectConfiguration().getStatusListener()).register(this);
		
		//get values at start of activity
		notificationEnabledAtStart = HrViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationEnabled.get();
		// Hour and minute are kept as plain ints, so the comparison in onStop does not depend on
		// whether the settings Calendar object is later changed or replaced.
		hourAtStart = HrViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationTime.get().get(Calendar.HOUR_OF_DAY);
		minuteAtStart = HrViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationTime.get().get(Calendar.MINUTE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		((HeartRateStatusListener) ApplicationStatus.getInstance()
	            .getProjectConfiguration().getStatusListener()).unregister(this);
		
		// Turning notifications off matches neither branch below, so only the scheduler call
		// reacts to it.
		boolean notificationEnabledAtStop = HrViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationEnabled.get();
		
		//set next notification
		NotificationScheduler scheduler = new NotificationScheduler(getApplicationContext());
		// Runs on every stop, even when nothing changed.
		scheduler.schedule(HeartRateApp.getInstance().getConfiguration().getNotificationConfig());
		
		// True only when notifications were off at start and on now.
		if(!notificationEnabledAtStart && notificationEnabledAtStart != notificationEnabledAtStop){
			//enable notification updates
			HeartRateHelper.updateNotifications(this, true);	
		}
		else if(notificationEnabledAtStart && notificationEnabledAtStart == notificationEnabledAtStop){
			//check time changed
			int hourAtStop = HrViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationTime.get().get(Calendar.HOUR_OF_DAY);
			int minuteAtStop = HrViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationTime.get().get(Calendar.MINUTE);
			
			// Either part differing counts as a change. For example, 7:30 becoming 8:30 differs in
			// the hour, and 7:30 becoming 7:45 differs in the minute.
			boolean timeChanged = false;
			if(hourAtStop != hourAtStart){
				timeChanged = true;
			}
			else if(minuteAtStart != minuteAtStop){
				timeChanged = true;
			}
			
			if(timeChanged){
				//set notification update
				HeartRateHelper.updateNotifications(this, true);
			}
		}
	}
}
