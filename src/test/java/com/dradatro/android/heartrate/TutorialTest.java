/*
 * Robolectric tests of the tutorial screen and of the overlay hint on the main screen. startMain
 * logs a user in and builds MainActivity from the intent the launcher starts. startedBy drains an
 * activity's queue of started activities and picks the intent for one class. shownTitle finds the
 * page that sits at the pager's scroll position. Whether the tutorial or the hint shows depends on
 * state that survives between startMain calls within one test, so the second call in a test acts
 * as a later start.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.Preference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.activities.SettingsActivity;
import com.dradatro.android.heartrate.activities.TutorialActivity;
import com.dradatro.android.heartrate.pro.R;

/** The tutorial: shown by the main screen on the first start, walked page by page, shown again from the settings. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest
{
	@Test
	public void firstStartShowsTheTutorialWhichWalksItsPagesAndCloses() throws Exception
	{
		Intent tutorial = startedBy(startMain(), TutorialActivity.class);
		TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_tutorial_pager);
		// Expected titles in page order. Their count must also equal the adapter's page count.
		int[] titles = { R.string.tutorial_page1_title, R.string.tutorial_page2_title, R.string.tutorial_page3_title };
		assertEquals(titles.length, pager.getAdapter().getCount());
		for (int page = 0; page < titles.length; page++)
		{
			// Jumps without smooth scrolling, so after the idle the page sits exactly at the
			// scroll position that shownTitle checks.
			pager.setCurrentItem(page, false);
			AppStart.idle();
			assertEquals(activity.getString(titles[page]), shownTitle(pager));
		}
		// Back on the last page finishes the tutorial.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theDotOfThePageShownStandsOut() throws Exception
	{
		TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, startedBy(startMain(), TutorialActivity.class)).setup().get();
		((ViewPager) activity.findViewById(R.id.activity_tutorial_pager)).setCurrentItem(1, false);
		AppStart.idle();
		final List<Integer> dots = new ArrayList<>();
		// A canvas that only records the colour of each circle drawn. The indicator draws one
		// circle per page.
		activity.findViewById(R.id.activity_tutorial_indicator).draw(new Canvas()
		{
			@Override
			public void drawCircle(float x, float y, float radius, Paint paint)
			{
				dots.add(paint.getColor());
			}
		});
		assertEquals(3, dots.size());
		// With page 1 selected, dots 0 and 2 share the plain colour and dot 1 alone differs from
		// them.
		assertEquals(dots.get(0), dots.get(2));
		assertNotEquals(dots.get(0), dots.get(1));
	}

	@Test
	public void tutorialIsShownOnlyOnTheFirstStart() throws Exception
	{
		startedBy(startMain(), TutorialActivity.class);
		// The second start within the same test must not start the tutorial again.
		assertNull(startedBy(startMain(), TutorialActivity.class));
	}

	@Test
	public void settingsShowTheTutorialAgain() throws Exception
	{
		MainActivity main = startMain();
		// Calls the menu handler directly with a fake item for the settings entry.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_main_settings));
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, startedBy(main, SettingsActivity.class)).setup().get();
		AppStart.idle();
		// The view of the settings fragment is a ListView whose adapter items include the
		// preferences.
		ListView list = (ListView) settings.getSupportFragmentManager().findFragmentById(R.id.activity_settings_content).getView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			Object item = list.getAdapter().getItem(i);
			// The tutorial preference is found by its key string resource, and its position is
			// clicked.
			if (item instanceof Preference && settings.getString(R.string.pref_key_tutorial).equals(((Preference) item).getKey()))
			{
				list.performItemClick(null, i, i);
			}
		}
		assertEquals(TutorialActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void measureScreensHintShowsOnceUntilTapped() throws Exception
	{
		startMain(); // the first start shows the tutorial and the disclaimer instead
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		View hint = startMain().findViewById(R.id.fragment_main_overlay);
		AppStart.idle();
		// Moves the main looper's clock ahead 2 seconds so that delayed posts run before the
		// hint's visibility is read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, hint.getVisibility());
		// The tap dismisses the hint, and the next start must then keep it GONE.
		hint.performClick();

		View next = startMain().findViewById(R.id.fragment_main_overlay);
		AppStart.idle();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.GONE, next.getVisibility());
	}

	static MainActivity startMain() throws Exception
	{
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.id.set(7L);
		user.email.set("runner@example.com");
		Intent main = shadowOf(StartTest.launch()).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	/** The intent of the given activity class that this one started, or null. */
	static Intent startedBy(android.app.Activity activity, Class<?> type)
	{
		List<Intent> started = new ArrayList<>();
		// Drains the whole queue before the search, so a second call on the same activity finds
		// nothing and returns null.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;)
		{
			started.add(next);
		}
		for (Intent intent : started)
		{
			// Implicit intents have no component and are skipped.
			if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()))
			{
				return intent;
			}
		}
		return null;
	}

	// the title of the page the pager shows
	static String shownTitle(ViewPager pager)
	{
		for (int i = 0; i < pager.getChildCount(); i++)
		{
			View page = pager.getChildAt(i);
			// The child whose left edge equals the scroll offset is the page on screen. If no page
			// lines up, as in the middle of a scroll, the result is null.
			if (page.getLeft() - pager.getScrollX() == 0)
			{
				return ((TextView) page.findViewById(R.id.fragment_tutorial_title)).getText().toString();
			}
		}
		return null;
	}
}
