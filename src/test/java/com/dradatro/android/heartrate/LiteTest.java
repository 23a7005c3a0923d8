/*
 * Runs the same main-screen checks as the pro app and as the lite app. Enclosed runs Pro under the
 * default runner and Lite under LiteTestRunner. Each nested class clears the static HrConfigHolder
 * before and after every test. The shared helpers work as follows: startLoggedIn fakes a signed-in
 * user and opens MainActivity through the start flow.
 * openMainScreenThreeTimesMoreWithThreeMeasurements stores three measurements and then builds the
 * main screen three more times. interstitialsShown and assertProStorePage read back what the ads
 * and store links did.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.activities.GoProActivity;
import com.dradatro.android.heartrate.activities.HrDeepLinkingActivity;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.activities.SettingsActivity;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.HrContentProvider;
import com.dradatro.android.util.activities.WebViewRedirectActivity;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import app.core.HrConfigHolder;
import app.core.SettingsPreferenceFragment;

/** The two flavours: the lite app (package ...heartrate.lite) sells the pro app and shows ads; the pro app does neither. */
@RunWith(Enclosed.class)
public class LiteTest
{
	/**
	 * Runs with the manifest and resources of the pro build, the ones the imported R belongs to.
	 */
	@RunWith(RobolectricTestRunner.class)
	public static class Pro
	{
		@Before
		@After
		public void forgetFlavour()
		{
			// A configuration left by a Lite test would otherwise make this app act as the lite
			// one.
			HrConfigHolder.instance = null;
		}

		@Test
		public void proAppHasNoGoProTabNoBannerAndNoInterstitial() throws Exception
		{
			MainActivity main = startLoggedIn();
			// Three pages, where lite shows four.
			assertEquals(3, ((ViewPager) main.findViewById(R.id.activity_main_pager)).getAdapter().getCount());
			assertEquals(View.GONE, main.findViewById(R.id.ad_space).getVisibility());
			openMainScreenThreeTimesMoreWithThreeMeasurements(main);
			// Stays 0 even after the openings that make the lite app count one interstitial.
			assertEquals(0, interstitialsShown());
		}

		@Test
		public void proAppAppliesTheHistoryFilter() throws Exception
		{
			MainActivity main = startLoggedIn();
			((ViewPager) main.findViewById(R.id.activity_main_pager)).setCurrentItem(0);
			AppStart.idle();
			shadowOf(main).clickMenuItem(R.id.menu_history_filter_max);
			AppStart.idle();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			// In pro the filter menu item opens no pro-feature dialog, and the filter layout is
			// shown at once.
			assertTrue(main.findViewById(R.id.history_filter_layout).isShown());
		}
	}

	@RunWith(LiteTestRunner.class)
	public static class Lite
	{
		@Before
		@After
		public void forgetFlavour()
		{
			// the app keeps its configuration in a static holder, which a test of the other flavour may have filled
			HrConfigHolder.instance = null;
		}

		@Test
		public void goProTabOpensTheProAppsStorePage() throws Exception
		{
			MainActivity main = startLoggedIn();
			ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_pager);
			// lite: History, Measure, Go Pro, More apps
			assertEquals(4, pager.getAdapter().getCount());
			// Index 2 is the Go Pro page.
			pager.setCurrentItem(2);
			AppStart.idle();
			main.findViewById(R.id.download).performClick();
			// ButterKnife's click debouncing takes further clicks again once the looper has run
			AppStart.idle();
			assertProStorePage(shadowOf(main).getNextStartedActivity());
		}

		@Test
		public void historyFilterIsAProFeatureWhoseDialogLeadsToTheStore() throws Exception
		{
			MainActivity main = startLoggedIn();
			((ViewPager) main.findViewById(R.id.activity_main_pager)).setCurrentItem(0);
			AppStart.idle();
			shadowOf(main).clickMenuItem(R.id.menu_history_filter_max);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			// The dialog's message must be the pro-feature text.
			assertEquals(main.getString(R.string.main_dialog_profeature_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			// the filter stays off
			assertFalse(main.findViewById(R.id.history_filter_layout).isShown());
			// The positive button is the one that has to lead to the store.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppStart.idle();
			assertProStorePage(shadowOf(main).getNextStartedActivity());
		}

		@Test
		public void notificationSettingsOpenGoProActivity() throws Exception
		{
			MainActivity main = startLoggedIn();
			shadowOf(main).clickMenuItem(R.id.menu_main_settings);
			// The settings screen is started from the intent that the menu click queued.
			SettingsActivity settings = (SettingsActivity) AppStart.start(shadowOf(main).getNextStartedActivity());
			// The preference fragment is looked up by the tag "f".
			SettingsPreferenceFragment fragment = (SettingsPreferenceFragment) settings.getSupportFragmentManager().findFragmentByTag("f");
			Preference notifications = fragment.findPreference(settings.getString(R.string.pref_key_notification));
			// In lite, the notification preference does not open a settings page but
			// GoProActivity.
			assertEquals(GoProActivity.class.getName(), notifications.getIntent().getComponent().getClassName());

			GoProActivity goPro = (GoProActivity) AppStart.start(notifications.getIntent());
			// Clears the queued started activities, so that the next one read is the one started
			// by the download click.
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			goPro.findViewById(R.id.download).performClick();
			AppStart.idle();
			assertProStorePage(shadowOf(goPro).getNextStartedActivity());
		}

		@Test
		public void goProDeepLinkOpensTheGoProTab() throws Exception
		{
			startLoggedIn();
			Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/go-pro/heart-rate"))
					.setClass(RuntimeEnvironment.getApplication(), HrDeepLinkingActivity.class);
			// The deep-link activity does not show the tab itself; it starts another activity,
			// whose intent is then used to open MainActivity.
			Intent next = shadowOf(AppStart.start(link)).getNextStartedActivity();
			MainActivity main = (MainActivity) AppStart.start(next);
			// The link opens the main screen on page 2, the Go Pro tab.
			assertEquals(2, ((ViewPager) main.findViewById(R.id.activity_main_pager)).getCurrentItem());
		}

		@Test
		public void historyBannerFillsTheAdSpace() throws Exception
		{
			MainActivity main = startLoggedIn();
			ViewGroup adSpace = (ViewGroup) main.findViewById(R.id.ad_space);
			assertEquals(View.VISIBLE, adSpace.getVisibility());
			assertEquals(1, adSpace.getChildCount());
			// The ad space holds exactly one view, and that view is the banner.
			assertTrue(adSpace.getChildAt(0) instanceof PublisherAdView);
		}

		@Test
		public void mainScreenAsksForAnInterstitialOnItsFourthOpeningOnceThreeMeasurementsExist() throws Exception
		{
			MainActivity main = startLoggedIn();
			assertEquals(0, interstitialsShown());
			openMainScreenThreeTimesMoreWithThreeMeasurements(main);
			// Exactly one interstitial is counted after the fourth opening, not one for each
			// opening.
			assertEquals(1, interstitialsShown());
		}
	}

	static void openMainScreenThreeTimesMoreWithThreeMeasurements(MainActivity main) throws Exception
	{
		for (int i = 0; i < 3; i++)
		{
			ContentValues values = new ContentValues();
			// The rows belong to the signed-in user; startLoggedIn set this user to id 7.
			values.put("userid", app.core.UserSession.getInstance().user.getId());
			values.put("timestamp", System.currentTimeMillis());
			values.put("bpm", 60 + i);
			values.put("type", 1);
			main.getContentResolver().insert(HrContentProvider.sessionUri, values);
		}
		// startLoggedIn was the first opening, so this loop gives openings 2, 3 and 4. Each
		// opening is a fresh activity built from the same intent, and pending work is run after
		// each one.
		for (int opening = 2; opening <= 4; opening++)
		{
			Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
			AppStart.idle();
		}
	}

	static int interstitialsShown()
	{
		// Reads a counter from the "dradatro_events" preferences, with 0 when it was never
		// written.
		return RuntimeEnvironment.getApplication().getSharedPreferences("dradatro_events", 0).getInt("count_17196646444", 0);
	}

	static void assertProStorePage(Intent intent)
	{
		// the store page of the pro app, reached through the app's redirect page
		assertEquals(WebViewRedirectActivity.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra("REDIRECT_URL");
		// Passing the URL as the failure message shows the actual link when the check fails.
		assertTrue(url, url.contains("/apps/android/heartrate/pro?utm_source=heartrate.lite"));
	}

	static MainActivity startLoggedIn() throws Exception
	{
		// Setting the user id and email in the settings view model makes the start flow treat the
		// user as signed in.
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.id.set(7L);
		user.email.set("runner@example.com");
		// The start activity hands over to the main screen, whose queued intent is used to build
		// it.
		Intent next = shadowOf(StartTest.launch()).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		AppStart.idle();
		return main;
	}
}
