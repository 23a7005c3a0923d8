/*
 * Robolectric tests that drive sharing a saved measurement from end to end against a local
 * BackendServer, which is started once for the class and whose address reaches the code under test
 * through the "server.url" system property. openSharingScreen logs a user in, inserts a 72 bpm
 * session, turns auto-sharing on and posts the saved event, which leads MainActivity to open
 * SharingActivity. tapApp then clicks one app in the list, runs the SharingService that the click
 * starts, waits for the backend to record a post and returns the ACTION_SEND that follows.
 * installApp must run before openSharingScreen so that the fake apps are in the list.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.PrefKeys;
import app.core.PrefsHolder;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.common.ui.activities.SharingActivity;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.event.MeasurementSavedEvent;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.HrContentProvider;
import com.dradatro.backend.BackendServer;

/**
 * Sharing a measurement: a saved measurement opens the sharing screen, the share apps are listed, and a tap on one
 * posts the measurement to the backend's replacement (BackendServer), which stores the post and builds its text and
 * link, and hands that text to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	/**
	 * Shared by every test. The failed-post test replaces it with a new instance on the same port,
	 * so it must always be read through this field and never kept in a local variable across
	 * tests.
	 */
	static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Port 0 lets the server pick a free port, and url() then carries the port it chose.
		server = BackendServer.start(0);
		System.setProperty("server.url", server.url());
	}

	@AfterClass
	public static void stopServer()
	{
		// The property is cleared and the server stopped so that no later test class inherits
		// either of them.
		System.clearProperty("server.url");
		server.stop();
	}

	@Test
	public void savedMeasurementIsSharedToAnotherApp() throws Exception
	{
		installApp("com.example.chat", "com.example.chat.Send");
		Activity sharing = openSharingScreen();
		// Opening the sharing screen already started SharingService once, and this assertion
		// consumes that start from the queue.
		assertEquals(SharingService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		// Counts the posts made so far, so the new post is the one at this index no matter what
		// earlier tests posted.
		int posts = server.posts.size();
		Intent send = tapApp(sharing, "com.example.chat");
		JsonObject post = server.posts.get(posts);
		assertEquals("heart_rate", post.get("postKey").getAsString());
		assertEquals("72", post.getAsJsonObject("parameters").get("heart_rate").getAsString());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.example.chat", send.getPackage());
		// The expected text is the message, two CRLF pairs, and then a link built from the server
		// address and the id the server gave the post.
		assertEquals("My heart rate: 72 bpm \r\n\r\n" + server.url() + "/social_media/posts/" + post.get("id").getAsInt(),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void failedPostSendsNothingAndHidesTheLoadingView() throws Exception
	{
		installApp("com.example.chat", "com.example.chat.Send");
		Activity sharing = openSharingScreen();

		// the backend can't be reached when the user taps the app
		int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
		server.stop();
		try
		{
			// With no server the post fails, so no ACTION_SEND starts and tapApp returns null. The
			// loading overlay must also be hidden again rather than left showing.
			assertNull(tapApp(sharing, "com.example.chat"));
			assertEquals(View.INVISIBLE, sharing.findViewById(R.id.fragment_sharing_loading_container).getVisibility());
		}
		finally
		{
			// Restarted in finally so that later tests find a server even when an assertion above
			// fails.
			server = BackendServer.start(port);
		}
	}

	@Test
	public void appsRankByPriorityThenByUse() throws Exception
	{
		installApp("com.twitter.android", "com.twitter.Compose");
		installApp("com.example.chat", "com.example.chat.Send");
		installApp("com.whatsapp", "com.whatsapp.ContactPicker");
		Activity sharing = openSharingScreen();
		// whatsapp is preferred, twitter (posted to through its own switch) goes last
		assertEquals("com.whatsapp com.example.chat com.twitter.android", listedApps(sharing));

		// Records one use of the chat app, which changes its rank the next time the screen opens.
		tapApp(sharing, "com.example.chat");
		// each use adds 10, which outranks whatsapp's preference of 9
		assertEquals("com.example.chat com.whatsapp com.twitter.android", listedApps(openSharingScreen()));
	}

	// a logged-in user saves a measurement of 72 bpm with auto-sharing on; returns the sharing screen that opens
	static Activity openSharingScreen() throws Exception
	{
		// An id and an email in the shared user settings are what make the launcher treat the user
		// as logged in.
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.id.set(7L);
		user.email.set("runner@example.com");
		Intent next = shadowOf(StartTest.launch()).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

		ContentValues row = new ContentValues();
		row.put("userid", 7L);
		row.put("bpm", 72);
		row.put("type", 1);
		row.put("timestamp", System.currentTimeMillis());
		// The id of the inserted row becomes the measurement id carried by the event.
		long id = ContentUris.parseId(main.getContentResolver().insert(HrContentProvider.sessionUri, row));
		// PrefsHolder.instance can be unset at this point, so it is created here before the
		// auto-share switch is set.
		if (PrefsHolder.instance == null)
		{
			PrefsHolder.instance = new PrefKeys();
		}
		PrefsHolder.instance.autoShareWorkout.set(true);
		// Posted sticky so that a subscriber registering after the post still receives it.
		EventBus.getDefault().postSticky(new MeasurementSavedEvent((int) id, null));
		AppStart.idle();

		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(SharingActivity.class.getName(), share.getComponent().getClassName());
		Activity sharing = Robolectric.buildActivity(SharingActivity.class, share).setup().get();
		// A second idle runs the sharing screen's queued work, which fills the app list before
		// callers read it.
		AppStart.idle();
		return sharing;
	}

	// taps the app in the share list, runs the SharingService that the tap starts, and returns the ACTION_SEND it leads to
	static Intent tapApp(Activity sharing, String packageName) throws Exception
	{
		// Empties the activity's queue of started activities, so the scan at the end sees only
		// what the tap started.
		while (shadowOf(sharing).getNextStartedActivity() != null)
		{
			// what the main screen started before
		}
		ViewGroup apps = (ViewGroup) sharing.findViewById(R.id.fragment_sharing_apps_container);
		for (int i = 0; i < apps.getChildCount(); i++)
		{
			View item = apps.getChildAt(i);
			// Each list item carries its ShareTarget as its tag, and the item whose package
			// matches is clicked.
			if (((app.core.ShareTarget) item.getTag()).packageName.equals(packageName))
			{
				item.performClick();
			}
		}
		Intent service = null;
		// Drains the queue of started services and keeps the last one, which is the service the
		// click started.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
		{
			service = started;
		}
		// The click is expected to request task 0. A value of -1 means the extra is missing.
		assertEquals(0, service.getIntExtra("intent_extra_task", -1));
		int posts = server.posts.size();
		// Runs onStartCommand with flags 0 and start id 1.
		Robolectric.buildIntentService(SharingService.class, service).create().startCommand(0, 1);
		// The post is sent off the test thread, so this polls every 100 ms up to 40 times, about 4
		// seconds, and stops as soon as the post count grows. A failed post always waits the full
		// 4 seconds.
		for (int i = 0; i < 40 && server.posts.size() == posts; i++)
		{
			Thread.sleep(100);
		}
		// Runs queued main-thread work so that the result of the post can start the send activity.
		AppStart.idle();
		// Returns the first ACTION_SEND among the started activities, or null when there is none,
		// as after a failed post.
		for (Intent started; (started = shadowOf(sharing).getNextStartedActivity()) != null;)
		{
			if (Intent.ACTION_SEND.equals(started.getAction()))
			{
				return started;
			}
		}
		return null;
	}

	/**
	 * Package names of the listed apps in display order, joined by single spaces, for example
	 * "com.whatsapp com.twitter.android".
	 */
	static String listedApps(Activity sharing)
	{
		ViewGroup apps = (ViewGroup) sharing.findViewById(R.id.fragment_sharing_apps_container);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < apps.getChildCount(); i++)
		{
			names.append(i == 0 ? "" : " ").append(((app.core.ShareTarget) apps.getChildAt(i).getTag()).packageName);
		}
		return names.toString();
	}

	// an installed app that takes ACTION_SEND of text
	static void installApp(String packageName, String activity)
	{
		ComponentName component = new ComponentName(packageName, activity);
		// addActivityIfNotPresent keeps a second install of the same app in a later test from
		// adding it twice.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		try
		{
			filter.addDataType("text/plain");
		}
		catch (IntentFilter.MalformedMimeTypeException e)
		{
			throw new IllegalStateException(e);
		}
		// The filter makes the app resolve for ACTION_SEND of text/plain, so the sharing screen
		// lists it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
	}
}
