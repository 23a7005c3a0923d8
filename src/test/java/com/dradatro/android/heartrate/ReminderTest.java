/*
 * Follows a daily reminder through the app. The SettingsTest helpers open settings from the main
 * menu and tap preferences by key, and setTime fills in and confirms the time dialog. alarms() and
 * notification() read Robolectric's shadow alarm and notification managers. Leaving the reminder
 * page, HeartRateApplication.initialize, or stopping the older NotificationSettingsActivity is
 * what schedules or cancels the alarm. Each test compares the trigger time with nextTime; where
 * the alarm fires, the test follows the notification's intents into MainActivity and checks the
 * pager page.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TimePicker;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.activities.NotificationSettingsActivity;
import com.dradatro.android.heartrate.activities.SettingsActivity;
import com.dradatro.android.heartrate.pro.R;

import app.core.AppConfig2;
import app.core.HeartRateApplication;
import app.core.HrConfigHolder;
import app.core.PrefKeys;

/** Daily reminders (pro): settings -> reminders, the alarm, the notification and its taps. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest
{
	@Before
	public void freshConfiguration()
	{
		// the app's configuration holder is static: this test's application gets its own
		HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
	}

	@Test
	public void reminderSetInSettingsRingsDailyAndItsNotificationOpensTheApp() throws Exception
	{
		SettingsActivity settings = SettingsTest.settingsFromMainMenu().get();
		SettingsTest.click(settings, "notification");
		SettingsTest.click(settings, "reminderEnabled");
		SettingsTest.click(settings, "reminderTime");
		// The picker is set to 7:45, so the alarm must fall on the next 7:45 from now.
		setTime(7, 45);
		settings.onBackPressed(); // leaving the reminder page schedules
		// Runs the work that leaving the page queued, before the alarm is read.
		AppStart.idle();

		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(nextTime(7, 45), alarm.getTriggerAtMs());
		// INTERVAL_DAY makes this a repeating daily alarm rather than a one-shot one.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		// Sending the alarm's PendingIntent fires it as the system would at trigger time.
		alarm.operation.send();
		AppStart.idle();
		Notification notification = notification();
		assertEquals(settings.getString(R.string.settings_notification_dialog_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// defaults is a bit mask; only the vibrate bit is checked, whatever other bits are set.
		assertTrue((notification.defaults & Notification.DEFAULT_VIBRATE) != 0);

		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap).setup();
		assertEquals(1, pager(main).getCurrentItem()); // measure
		// The second action's intent reaches the already running activity through newIntent, as a
		// tap with the app open would, and switches its pager instead of starting a new screen.
		main.newIntent(shadowOf(notification.actions[1].actionIntent).getSavedIntent());
		assertEquals(0, pager(main).getCurrentItem()); // history
	}

	@Test
	public void timeDialogOpensAtTheTimeShownSoOkKeepsTheReminder() throws Exception
	{
		SettingsActivity settings = SettingsTest.settingsFromMainMenu().get();
		SettingsTest.click(settings, "notification");
		SettingsTest.click(settings, "reminderEnabled");
		SettingsTest.click(settings, "reminderTime");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idle();
		settings.onBackPressed();
		AppStart.idle();
		assertEquals(nextTime(8, 0), alarms().getNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void notificationsHistoryButtonOpensTheHistoryWhenTheAppIsNotRunning() throws Exception
	{
		// Only the stored flag is set; no settings screen runs before the application's start-up
		// looks at it.
		new PrefKeys().reminderEnabled.set(true);
		new HeartRateApplication().initialize(RuntimeEnvironment.getApplication());
		alarms().getNextScheduledAlarm().operation.send();
		AppStart.idle();

		// No MainActivity exists here, so the history intent alone must select page 0 on a fresh
		// launch.
		Intent history = shadowOf(notification().actions[1].actionIntent).getSavedIntent();
		assertEquals(0, pager(Robolectric.buildActivity(MainActivity.class, history).setup()).getCurrentItem());
	}

	@Test
	public void switchingTheReminderOffCancelsTheAlarm() throws Exception
	{
		SettingsActivity settings = SettingsTest.settingsFromMainMenu().get();
		SettingsTest.click(settings, "notification");
		SettingsTest.click(settings, "reminderEnabled");
		settings.onBackPressed();
		AppStart.idle();
		assertNotNull(alarms().getNextScheduledAlarm());

		// The second tap turns the reminder back off, and the back press then applies that state,
		// so no alarm remains.
		SettingsTest.click(settings, "notification");
		SettingsTest.click(settings, "reminderEnabled");
		settings.onBackPressed();
		AppStart.idle();
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void appStartSchedulesTheStoredReminder() throws Exception
	{
		PrefKeys keys = new PrefKeys();
		keys.reminderEnabled.set(true);
		// Storing the flag alone schedules nothing; only the start below does.
		assertNull(alarms().getNextScheduledAlarm());
		new HeartRateApplication().initialize(RuntimeEnvironment.getApplication());
		// No time was ever stored, so the start schedules the 8:00 reminder.
		assertEquals(nextTime(8, 0), alarms().getNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void oldNotificationScreenSetsTheAppsReminder() throws Exception
	{
		ActivityController<NotificationSettingsActivity> screen = Robolectric.buildActivity(NotificationSettingsActivity.class).setup();
		ListView list = screen.get().getListView();
		// This older screen is a plain preference ListView; clicking the NotificationTime row
		// opens the time dialog that setTime uses.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			if ("NotificationTime".equals(((Preference) list.getAdapter().getItem(i)).getKey()))
			{
				list.performItemClick(null, i, i);
			}
		}
		setTime(21, 30);
		// On this screen, pausing and stopping is what schedules, not a back press.
		screen.pause().stop();

		assertEquals(nextTime(21, 30), alarms().getNextScheduledAlarm().getTriggerAtMs());
		// it is the app's reminder: the next start schedules it again
		new HeartRateApplication().initialize(RuntimeEnvironment.getApplication());
		assertEquals(nextTime(21, 30), alarms().getNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void oldNotificationScreenSchedulesNothingInTheLiteApp() throws Exception
	{
		SettingsTest.liteSettings();
		// In the lite app, the same pause and stop leaves no alarm at all.
		Robolectric.buildActivity(NotificationSettingsActivity.class).setup().pause().stop();
		assertNull(alarms().getNextScheduledAlarm());
	}

	/** Sets the time in the open time dialog and confirms it. */
	static void setTime(int hour, int minute)
	{
		// Relies on the time dialog being the latest dialog shown.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) SettingsTest.findView(dialog.getWindow().getDecorView(), TimePicker.class);
		// The hour is on the 24-hour scale, 0 to 23, so 21 means 9 pm.
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idle();
	}

	static long nextTime(int hour, int minute)
	{
		// Today at hour:minute:00.000 in the default time zone, or the same time tomorrow if that
		// has already passed; e.g. at 10:00, asking for 7:45 gives tomorrow at 7:45, while 21:30
		// gives today at 21:30.
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, hour);
		next.set(Calendar.MINUTE, minute);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		// Strictly earlier only: a time equal to now stays on today.
		if (next.getTimeInMillis() < System.currentTimeMillis())
		{
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return next.getTimeInMillis();
	}

	static ShadowAlarmManager alarms()
	{
		// Shadow of the application's alarm manager; tests read the next scheduled alarm from it.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	static Notification notification()
	{
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Looks the notification up by the tag and id the reminder posts under.
		return shadowOf(manager).getNotification("dradatroNotification", 786);
	}

	static ViewPager pager(ActivityController<MainActivity> main)
	{
		return (ViewPager) main.get().findViewById(R.id.activity_main_pager);
	}
}
