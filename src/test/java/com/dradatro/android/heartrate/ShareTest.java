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

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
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

/**
 * Sharing a measurement: a saved measurement opens the sharing screen, the share apps are listed, and a tap on one
 * posts the measurement to the backend and hands its text to that app. The backend is a loopback server that records
 * what it is sent and answers as the test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	static HttpServer server;
	static volatile String posted;
	static volatile int status;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/social_media/posts", exchange -> {
			posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = ("{\"gplus\":{\"message\":\"My heart rate: 72 bpm\",\"url\":\"http://127.0.0.1/p/1\"},"
					+ "\"facebook\":{\"message\":\"My heart rate: 72 bpm\",\"url\":\"http://127.0.0.1/p/1\"}}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		System.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterClass
	public static void stopServer()
	{
		System.clearProperty("server.url");
		server.stop(0);
	}

	@Before
	public void reset()
	{
		posted = null;
		status = 200;
	}

	@Test
	public void savedMeasurementIsSharedToAnotherApp() throws Exception
	{
		installApp("com.example.chat", "com.example.chat.Send");
		Activity sharing = openSharingScreen();
		assertEquals(SharingService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		Intent send = tapApp(sharing, "com.example.chat");
		assertTrue(posted, posted.contains("\"postKey\":\"heart_rate\"") && posted.contains("\"heart_rate\":\"72\""));
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.example.chat", send.getPackage());
		assertEquals("My heart rate: 72 bpm \r\n\r\nhttp://127.0.0.1/p/1", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void failedPostSendsNothingAndHidesTheLoadingView() throws Exception
	{
		status = 500;
		installApp("com.example.chat", "com.example.chat.Send");
		Activity sharing = openSharingScreen();

		assertNull(tapApp(sharing, "com.example.chat"));
		assertTrue(posted != null);
		assertEquals(View.INVISIBLE, sharing.findViewById(R.id.fragment_sharing_loading_container).getVisibility());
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

		tapApp(sharing, "com.example.chat");
		// each use adds 10, which outranks whatsapp's preference of 9
		assertEquals("com.example.chat com.whatsapp com.twitter.android", listedApps(openSharingScreen()));
	}

	// a logged-in user saves a measurement of 72 bpm with auto-sharing on; returns the sharing screen that opens
	static Activity openSharingScreen() throws Exception
	{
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
		long id = ContentUris.parseId(main.getContentResolver().insert(HrContentProvider.sessionUri, row));
		if (PrefsHolder.instance == null)
		{
			PrefsHolder.instance = new PrefKeys();
		}
		PrefsHolder.instance.autoShareWorkout.set(true);
		EventBus.getDefault().postSticky(new MeasurementSavedEvent((int) id, null));
		AppStart.idle();

		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(SharingActivity.class.getName(), share.getComponent().getClassName());
		Activity sharing = Robolectric.buildActivity(SharingActivity.class, share).setup().get();
		AppStart.idle();
		return sharing;
	}

	// taps the app in the share list, runs the SharingService that the tap starts, and returns the ACTION_SEND it leads to
	static Intent tapApp(Activity sharing, String packageName) throws Exception
	{
		while (shadowOf(sharing).getNextStartedActivity() != null)
		{
			// what the main screen started before
		}
		ViewGroup apps = (ViewGroup) sharing.findViewById(R.id.fragment_sharing_apps_container);
		for (int i = 0; i < apps.getChildCount(); i++)
		{
			View item = apps.getChildAt(i);
			if (((app.core.ShareTarget) item.getTag()).packageName.equals(packageName))
			{
				item.performClick();
			}
		}
		Intent service = null;
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
		{
			service = started;
		}
		assertEquals(0, service.getIntExtra("intent_extra_task", -1));
		Robolectric.buildIntentService(SharingService.class, service).create().startCommand(0, 1);
		for (int i = 0; i < 40 && posted == null; i++)
		{
			Thread.sleep(100);
		}
		AppStart.idle();
		for (Intent started; (started = shadowOf(sharing).getNextStartedActivity()) != null;)
		{
			if (Intent.ACTION_SEND.equals(started.getAction()))
			{
				return started;
			}
		}
		return null;
	}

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
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
	}
}
