/*
 * Drives one push message end to end inside Robolectric. The test writes the URL of a
 * PushwooshServer it starts into the SDK's preference file, checks that the manifest routes the
 * receive action to GCMListenerService, and hands that service a message bundle. It then reads the
 * posted notification and follows its tap intent into PushHandlerActivity. Finally it waits until
 * the server has recorded both delivery and open for the message's hash. A second test checks the
 * state when no app id is configured.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.heartrate.activities.DebugUserJourneyActivity;
import com.dradatro.android.heartrate.activities.SplashScreenActivity;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.backend.PushwooshServer;
import com.pushwoosh.PushHandlerActivity;
import com.pushwoosh.GCMListenerService;

import app.core.CrmManager;

/**
 * Push through Pushwoosh's SDK, against its server's stand-in (PushwooshServer): a message that GCM hands to the
 * listener service the manifest registers becomes the notification Pushwoosh's factory builds; tapping it opens
 * Pushwoosh's handler, which reports the open and starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest
{
	@Test
	public void receivedPushPostsItsNotificationWhoseTapOpensTheApp() throws Exception
	{
		PushwooshServer pushwoosh = PushwooshServer.start();
		Context app = RuntimeEnvironment.getApplication();
		// Written before the service is built, so the SDK's requests go to the server started
		// above; commit() writes synchronously, so the value is in place before the next step
		// runs.
		app.getSharedPreferences("com.pushwoosh.pushnotifications", Context.MODE_PRIVATE).edit()
				.putString("pw_base_url", pushwoosh.url()).commit();
		// Asks the package manager which service in this package handles the receive action; only
		// the first match is checked, so an empty result fails with an index error rather than an
		// assertion.
		List<ResolveInfo> receivers = app.getPackageManager().queryIntentServices(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()), 0);
		assertEquals(GCMListenerService.class.getName(), receivers.get(0).serviceInfo.name);
		Bundle push = new Bundle();
		push.putString("title", "Time for your evening measurement");
		// The hash under p is what the server must list in both delivered and opened at the end.
		push.putString("p", "hash-1");
		push.putString("pw_msg", "1");
		// Calls the service's message callback directly with a made-up sender id, as GCM would
		// after delivery; no GCM connection is involved.
		Robolectric.buildService(GCMListenerService.class).create().get().onMessageReceived("sender-1", push);

		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Time for your evening measurement", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's title is the app name, while the push title ends up in the text field
		// checked above.
		assertEquals(app.getString(R.string.app_name), posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The saved intent of the content PendingIntent shows what a tap would launch, without
		// sending it.
		Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(PushHandlerActivity.class.getName(), tap.getComponent().getClassName());

		Activity handler = Robolectric.buildActivity(PushHandlerActivity.class, tap).setup().get();
		// Runs the main looper's queued tasks so the handler's posted work, including starting the
		// app, is done before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(handler).getNextStartedActivity();
		// The started intent names an activity alias; resolving it and reading targetActivity
		// checks that the alias points at the splash screen.
		assertEquals(SplashScreenActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.targetActivity);
		// The open report arrives off the test thread, so this polls for up to 50 × 100 ms = 5 s
		// and stops early once opened is non-empty.
		for (int i = 0; i < 50 && pushwoosh.opened.isEmpty(); i++)
			Thread.sleep(100);
		// Comparing the list's toString checks both content and count: exactly one entry, hash-1.
		assertEquals("[hash-1]", pushwoosh.delivered + "");
		assertEquals("[hash-1]", pushwoosh.opened + "");
		pushwoosh.stop();
	}

	/** The manifest's PW_APPID is empty: push and the CRM stay off, and the debug screen shows no app id or token. */
	@Test
	public void withoutAPushwooshAppIdNothingRegisters()
	{
		assertFalse(CrmManager.INSTANCE.enabled);
		DebugUserJourneyActivity journey = Robolectric.buildActivity(DebugUserJourneyActivity.class).setup().get();
		assertEquals("", ((TextView) journey.findViewById(R.id.activity_debug_user_journey_text_pw_appid)).getText().toString());
		assertEquals("", ((TextView) journey.findViewById(R.id.activity_debug_user_journey_text_push_token)).getText().toString());
	}
}
