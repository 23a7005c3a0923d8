/*
 * Drives the settings screens as a user would. settingsFromMainMenu starts the app as a logged-in
 * user through StartTest.launch, builds MainActivity from the intent that launch starts, and
 * follows the settings menu item into SettingsActivity. click and find look preferences up by key
 * in the ListView of the fragment in activity_settings_content. Tests then check started intents,
 * the preference file, dialogs and toasts through Robolectric shadows. liteSettings reinitializes
 * the project configuration under the lite package name so that lite-only rows such as the promo
 * code appear.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dradatro.android.common.ui.activities.TermsOfServiceActivity;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.activities.GoProActivity;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.activities.SettingsActivity;
import com.dradatro.android.heartrate.activities.SplashScreenActivity;
import com.dradatro.android.heartrate.activities.TutorialActivity;
import com.dradatro.android.heartrate.pro.R;

import app.core.AppConfig2;
import app.core.CommonPreferences;
import app.core.HrConfigHolder;
import app.core.LicenseResources;
import app.core.PreferenceHolder;
import app.core.PrefKeys;
import app.core.UserSession;

/** The settings: main menu -> SettingsActivity and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Before
	public void freshConfiguration()
	{
		// the app's configuration holder is static: this test's application gets its own
		HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
	}

	@Test
	public void changedSettingIsStoredAndShownAgainAfterRestart() throws Exception
	{
		ActivityController<SettingsActivity> settings = settingsFromMainMenu();
		// keepScreenOn starts checked, so one tap turns it off.
		CheckBoxPreference keepScreenOn = (CheckBoxPreference) click(settings.get(), "keepScreenOn");
		assertFalse(keepScreenOn.isChecked());
		// The activity is torn down completely before the file is read.
		settings.pause().stop().destroy();

		// what the next process start reads: the preferences file on disk
		android.app.QueuedWork.waitToFinish();
		Context app = RuntimeEnvironment.getApplication();
		// The default preferences file is named after the package, with _preferences.xml, under
		// shared_prefs in the data directory.
		File file = new File(app.getDataDir(), "shared_prefs/" + app.getPackageName() + "_preferences.xml");
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains("<boolean name=\"keepScreenOn\" value=\"false\" />"));
		// A new settings screen reads the stored value back, so the box is still unchecked.
		assertFalse(((CheckBoxPreference) find(settingsFromMainMenu().get(), "keepScreenOn")).isChecked());
	}

	@Test
	public void autoShareRowTurnsSharingAfterAMeasurementOn() throws Exception
	{
		SettingsActivity settings = settingsFromMainMenu().get();
		// autoShareWorkout starts unchecked, so one tap checks it.
		assertTrue(((CheckBoxPreference) click(settings, "autoShareWorkout")).isChecked());
		// what MainActivity reads after a measurement
		assertTrue(new PrefKeys().autoShareWorkout.get());
	}

	@Test
	public void tutorialEntryOpensTheTutorial() throws Exception
	{
		SettingsActivity settings = settingsFromMainMenu().get();
		click(settings, "tutorial");
		assertEquals(TutorialActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutEntryLogsOutAndOpensTheStartScreen() throws Exception
	{
		SettingsActivity settings = settingsFromMainMenu().get();
		// The row keyed login is titled log out because settingsFromMainMenu started the app with
		// a signed-in user.
		assertEquals(settings.getString(R.string.logout), find(settings, "login").getTitle());
		click(settings, "login");
		assertFalse(UserSession.getInstance().isLoggedIn());
		assertTrue(settings.isFinishing());
		assertEquals(SplashScreenActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheVersionAndOpensTermsHelpAndWebsite() throws Exception
	{
		SettingsActivity settings = settingsFromMainMenu().get();
		click(settings, "about");
		TextView version = (TextView) settings.findViewById(R.id.fragment_preference_about_version);
		// The version text is v followed by the package's versionName.
		assertEquals("v" + settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName, version.getText().toString());

		settings.findViewById(R.id.fragment_preference_about_terms_and_conditions).performClick();
		Intent terms = shadowOf(settings).getNextStartedActivity();
		assertEquals(TermsOfServiceActivity.class.getName(), terms.getComponent().getClassName());
		TermsOfServiceActivity termsScreen = Robolectric.buildActivity(TermsOfServiceActivity.class, terms).setup().get();
		// The terms screen loads the configured terms address into its WebView.
		assertEquals(AppConfig2.getInstance().termsUrl, shadowOf(findWebView(termsScreen)).getLastLoadedUrl());

		AppStart.idle(); // the debounce of the about links
		settings.findViewById(R.id.fragment_preference_about_help_url).performClick();
		// startsWith, because the opened address carries more after this prefix.
		assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().startsWith("https://help.heartapp.example/hc"));
		AppStart.idle();
		settings.findViewById(R.id.fragment_preference_about_visit_dradatro).performClick();
		// The website link is built from the server base URL followed by /apps.
		assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().startsWith(app.core.ServerUrls.getBaseUrl() + "/apps"));
	}

	@Test
	public void licenceIdsNameTheirTexts() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		// Each public field of LicenseIds must hold a raw resource whose entry name equals the
		// field name and whose text is longer than 20 characters.
		for (Field field : LicenseResources.LicenseIds.class.getFields())
		{
			int id = field.getInt(null);
			assertEquals(field.getName(), app.getResources().getResourceEntryName(id));
			assertEquals("raw", app.getResources().getResourceTypeName(id));
			// The \A delimiter makes next() return the whole stream at once, and the field name is
			// the failure message.
			assertTrue(field.getName(), new Scanner(app.getResources().openRawResource(id)).useDelimiter("\\A").next().length() > 20);
		}
	}

	@Test
	public void rateFacebookAndShopOpenTheirPages() throws Exception
	{
		SettingsActivity settings = settingsFromMainMenu().get();
		// the pro app offers no promo code
		assertNull(find(settings, "promocode"));
		click(settings, "rate_us");
		// The rate row opens the store page of the pro package.
		assertEquals("market://details?id=com.dradatro.android.heartrate.pro", shadowOf(settings).getNextStartedActivity().getDataString());
		click(settings, "like_button");
		assertEquals("https://www.facebook.com/exampleapp", shadowOf(settings).getNextStartedActivity().getDataString());
		click(settings, "shop");
		assertEquals("https://www.vendor.example/shop", shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void facebookPageOpensInTheFacebookApp() throws Exception
	{
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		facebook.versionCode = 3002850;
		// Installing a package under the Facebook app's name changes the address the like row
		// opens.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
		SettingsActivity settings = settingsFromMainMenu().get();
		click(settings, "like_button");
		// With that app installed, the page address is wrapped in the app's fb scheme.
		assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/exampleapp", shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void liteAppOffersRemindersAsProFeatureAndRedeemsPromoCodesWithTheBackend() throws Exception
	{
		SettingsActivity settings = liteSettings();
		click(settings, "notification");
		// In the lite app the reminder row leads to the go-pro screen instead of the reminder
		// page.
		assertEquals(GoProActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		click(settings, "promocode");
		AlertDialog promo = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) findView(promo.getWindow().getDecorView(), EditText.class)).setText(" SUMMER ");
		promo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// no backend runs here: the web service's error comes back
		for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++)
		{
			AppStart.idle();
		}
		assertEquals(settings.getString(R.string.promo_code_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyPromoCodeIsNotSent() throws Exception
	{
		SettingsActivity settings = liteSettings();
		click(settings, "promocode");
		AlertDialog promo = (AlertDialog) ShadowDialog.getLatestDialog();
		promo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Ten idle rounds give a request time to answer; with no toast afterwards, no request was
		// made.
		for (int i = 0; i < 10; i++)
		{
			AppStart.idle();
		}
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void promoCodeAsksForLoginFirstWhenTheAppRequiresIt() throws Exception
	{
		SettingsActivity settings = liteSettings();
		UserSession.getInstance().clear();
		// A new CommonPreferences in the static holder, so the flag set next doesn't come from
		// another test.
		PreferenceHolder.instance = new CommonPreferences();
		PreferenceHolder.instance.promoLoginRequired.set(true);
		click(settings, "promocode");
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// With no session and login required, the promo code row asks the user to log in instead
		// of opening the code dialog.
		assertEquals(settings.getString(R.string.login_first), shadowOf(ask).getMessage());
		// Confirming leads to the splash screen, where the user can sign in.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idle();
		assertEquals(SplashScreenActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	/** A logged-in user starts the app, reaches the main screen and picks "settings" in its menu. */
	static ActivityController<SettingsActivity> settingsFromMainMenu() throws Exception
	{
		// The user's id and email are set before launch, so the start sees them.
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.id.set(7L);
		user.email.set("runner@example.com");
		// The intent that the launch activity started is taken as the main screen's intent.
		Intent next = shadowOf(StartTest.launch()).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_main_settings));
		Intent settings = shadowOf(main).getNextStartedActivity();
		// Fails early if the menu item led anywhere but SettingsActivity.
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, settings).setup();
		AppStart.idle();
		// what the main screen started meanwhile (the app's activity starts are one queue here)
		while (shadowOf(main).getNextStartedActivity() != null);
		return controller;
	}

	/** The settings as the lite app (package ...heartrate.lite) shows them. */
	static SettingsActivity liteSettings() throws Exception
	{
		settingsFromMainMenu();
		final Context app = RuntimeEnvironment.getApplication();
		HrConfigHolder.instance = null; // a former test's
		// The configuration is initialized with a context that reports the lite package name;
		// getApplicationContext returns the wrapper itself, so reads through the application
		// context also see the lite name.
		AppConfig2.getInstance().projectConfiguration.initialize(new ContextWrapper(app)
		{
			@Override
			public String getPackageName()
			{
				return HrConfiguration.LITE_PACKAGE_NAME;
			}

			@Override
			public Context getApplicationContext()
			{
				return this;
			}
		});
		// The activity's own getPackageName returns the lite name as well, for code that asks the
		// activity.
		LiteSettingsActivity settings = Robolectric.buildActivity(LiteSettingsActivity.class).setup().get();
		AppStart.idle();
		while (shadowOf(settings).getNextStartedActivity() != null);
		return settings;
	}

	public static class LiteSettingsActivity extends SettingsActivity
	{
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			// The theme is set before super.onCreate, so the views created there use it.
			setTheme(R.style.AppTheme);
			super.onCreate(savedInstanceState);
		}

		@Override
		public String getPackageName()
		{
			return HrConfiguration.LITE_PACKAGE_NAME;
		}
	}

	/** Taps the row of the preference with this key on the settings page in front. */
	static Preference click(SettingsActivity settings, String key)
	{
		// Only the page shown in the content container is searched, so keys on other pages are not
		// found.
		ListView list = list(settings);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey()))
			{
				// performItemClick with a null view still runs the list's item click listener,
				// which the preference screen handles the tap through; the position also serves as
				// the id.
				list.performItemClick(null, i, i);
				// Lets the work the tap posted run before the preference is returned.
				AppStart.idle();
				return (Preference) item;
			}
		}
		// A missing key fails the test, whereas find returns null instead.
		throw new AssertionError("no preference " + key);
	}

	static Preference find(SettingsActivity settings, String key)
	{
		ListView list = list(settings);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey()))
			{
				return (Preference) item;
			}
		}
		return null;
	}

	static ListView list(SettingsActivity settings)
	{
		Fragment page = settings.getSupportFragmentManager().findFragmentById(R.id.activity_settings_content);
		// No fragment here means the activity shows no settings page.
		assertNotNull(page);
		// The page's root view is the ListView itself.
		return (ListView) page.getView();
	}

	/**
	 * Depth first: the view itself is checked, then each child's subtree in order, and the first
	 * match wins; returns null when nothing in the tree matches.
	 */
	static android.view.View findView(android.view.View view, Class<?> type)
	{
		if (type.isInstance(view))
		{
			return view;
		}
		if (view instanceof android.view.ViewGroup)
		{
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
			{
				android.view.View found = findView(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	static WebView findWebView(android.app.Activity activity)
	{
		// Searches the activity's whole window, starting at its decor view.
		return (WebView) findView(activity.getWindow().getDecorView(), WebView.class);
	}
}
