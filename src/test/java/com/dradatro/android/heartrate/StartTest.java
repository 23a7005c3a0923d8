/*
 * Robolectric tests of the app's start. launch installs the content providers and then starts the
 * manifest's launcher activity. Whether that activity forwards to login selection or to
 * MainActivity depends on whether the shared user settings hold a logged-in user. Other test
 * classes reuse launch as their way in.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.activities.HrLoginSelectionActivity;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.pro.R;

/** The app's start from the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void userWithoutLoginLandsOnLoginSelection() throws Exception
	{
		Activity launcher = launch();
		// Without a user the launcher finishes itself and only forwards to the next screen.
		assertTrue(launcher.isFinishing());
		assertEquals(HrLoginSelectionActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInUserLandsOnMainActivityWithItsTabs() throws Exception
	{
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		// Setting an id and an email in the shared user settings is what counts as logged in here.
		user.id.set(7L);
		user.email.set("runner@example.com");
		Intent next = shadowOf(launch()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_pager);
		// pro: History, Measure, More apps; it opens on Measure
		assertEquals(3, pager.getAdapter().getCount());
		// Index 1 is the middle of the three tabs.
		assertEquals(1, pager.getCurrentItem());
	}

	static Activity launch() throws Exception
	{
		// The providers are installed before the start so that the activity's content queries have
		// something to resolve against.
		AppStart.installProviders();
		return AppStart.start(AppStart.launcherIntent());
	}
}
