/*
 * Tests deep links as a browser sends them: resolve() asks the package manager which activity
 * takes a browsable VIEW intent for the link, and follow() starts HrDeepLinkingActivity with it,
 * expects it to finish at once and returns the intent it started next. The tests read that
 * intent's DeepLinkSection extra and, for some links, start MainActivity with it to see which
 * pager page comes up. The lite case runs the project configuration against a context that reports
 * the lite package and clears HrConfigHolder.instance around the test so the holder is built from
 * that configuration.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.heartrate.activities.DebugUserJourneyActivity;
import com.dradatro.android.heartrate.activities.HrDeepLinkingActivity;
import com.dradatro.android.heartrate.activities.HrDeepLinkingActivity.DeepLinkSection;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.pro.R;

import app.core.AppConfig2;
import app.core.HrConfigHolder;

/** Deep links: the manifest routes a link to HrDeepLinkingActivity, whose DeepLinkEngine opens the page it names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest
{
	/**
	 * Prefix of links in the app's own scheme; each test appends the path that names the page.
	 */
	static final String APP = "com.dradatro.android.heartrate.pro://";

	@Test
	public void historyLinkOpensMainActivityOnTheHistoryTab() throws Exception
	{
		Intent main = follow(APP + "history/heart-rate");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(DeepLinkSection.HISTORY, main.getSerializableExtra(HrDeepLinkingActivity.EXTRA_DEEP_LINK_SECTION));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Page 0 of the main pager is the history tab.
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.activity_main_pager)).getCurrentItem());
	}

	@Test
	public void webLinkOfTheVendorHostOpensItsSection() throws Exception
	{
		assertEquals(DeepLinkSection.MEASURE, follow("https://www.vendor.example/measure/heart-rate")
				.getSerializableExtra(HrDeepLinkingActivity.EXTRA_DEEP_LINK_SECTION));
	}

	@Test
	public void goProLinkInTheProAppOpensTheDefaultPage() throws Exception
	{
		// The same link the lite test below follows: in this app it gives DEFAULT, there GO_PRO.
		assertEquals(DeepLinkSection.DEFAULT, follow(APP + "go-pro/heart-rate")
				.getSerializableExtra(HrDeepLinkingActivity.EXTRA_DEEP_LINK_SECTION));
	}

	@Test
	public void goProLinkInTheLiteAppOpensTheGoProTab() throws Exception
	{
		AppStart.installProviders();
		// the configuration as the lite app (package ...heartrate.lite) has it
		ContextWrapper lite = new ContextWrapper(RuntimeEnvironment.getApplication())
		{
			@Override
			public String getPackageName()
			{
				return HrConfiguration.LITE_PACKAGE_NAME;
			}

			// getApplicationContext returns the wrapper, so code that takes the application
			// context still sees the lite package name.
			@Override
			public Context getApplicationContext()
			{
				return this;
			}
		};
		AppConfig2.getInstance().projectConfiguration.initialize(lite);
		// the holder outlives the test's application; made again from the configuration above, and after the test
		HrConfigHolder.instance = null;
		try
		{
			Intent main = follow(APP + "go-pro/heart-rate");
			assertEquals(DeepLinkSection.GO_PRO, main.getSerializableExtra(HrDeepLinkingActivity.EXTRA_DEEP_LINK_SECTION));
			MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
			// Page 2 is the go-pro tab, against page 1 for the default page.
			assertEquals(2, ((ViewPager) activity.findViewById(R.id.activity_main_pager)).getCurrentItem());
		}
		finally
		{
			HrConfigHolder.instance = null;
		}
	}

	@Test
	public void debugLinkOpensTheUserJourneyOnlyWithTheAppScheme() throws Exception
	{
		Intent debug = follow(APP + "debug-user-journey");
		assertEquals(DebugUserJourneyActivity.class.getName(), debug.getComponent().getClassName());
		DebugUserJourneyActivity journey = Robolectric.buildActivity(DebugUserJourneyActivity.class, debug).setup().get();
		// the Pushwoosh hardware id the device registers with
		assertFalse(((TextView) journey.findViewById(R.id.activity_debug_user_journey_text_pw_hwid)).getText().toString().isEmpty());

		// The same path on the web host reaches MainActivity with no section, so the debug screen
		// opens only through the app's scheme.
		Intent web = follow("https://www.vendor.example/debug-user-journey");
		assertEquals(MainActivity.class.getName(), web.getComponent().getClassName());
		assertNull(web.getSerializableExtra(HrDeepLinkingActivity.EXTRA_DEEP_LINK_SECTION));
	}

	@Test
	public void unknownPathOpensTheDefaultPage() throws Exception
	{
		Intent main = follow(APP + "nowhere/heart-rate");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertNull(main.getSerializableExtra(HrDeepLinkingActivity.EXTRA_DEEP_LINK_SECTION));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Without a section MainActivity opens on page 1, the default page.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.activity_main_pager)).getCurrentItem());
	}

	@Test
	public void otherHostsAndSchemesDoNotReachTheApp()
	{
		// A foreign host and another scheme both find no activity, so resolve() returns null.
		assertNull(resolve("https://www.example.org/history/heart-rate"));
		assertNull(resolve("com.other.app://history/heart-rate"));
	}

	/** Sends the link as a browser does, starts the activity the manifest picks and returns what that one starts. */
	static Intent follow(String link) throws Exception
	{
		ActivityInfo info = resolve(link);
		// An activity-alias reports the real activity in targetActivity; otherwise name is the
		// activity itself.
		String target = info.targetActivity != null ? info.targetActivity : info.name;
		assertEquals(HrDeepLinkingActivity.class.getName(), target);
		AppStart.installProviders();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName(info.packageName, target);
		HrDeepLinkingActivity activity = Robolectric.buildActivity(HrDeepLinkingActivity.class, intent).setup().get();
		// The deep-link activity only routes: it has to finish after starting the next screen.
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		// null here means the link started no screen.
		assertFalse(next == null);
		return next;
	}

	static ActivityInfo resolve(String link)
	{
		// CATEGORY_BROWSABLE limits the match to intent filters a browser may start, as for a
		// tapped link.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
		// A null ResolveInfo means nothing handles the link.
		return found == null ? null : found.activityInfo;
	}
}
