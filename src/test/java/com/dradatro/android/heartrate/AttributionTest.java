/*
 * Checks install attribution: referrer() sends the store's install-referrer broadcast to the app's
 * own package and idles, then the tests read the utm values from CampaignParams and the event data
 * AdjustTracker builds from them.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AdjustEventData;
import app.core.AdjustTracker;
import app.core.CampaignParams;

/** Attribution: the store's install referrer broadcast reaches InstallRefererReceiver, which keeps its utm values as CampaignParams. */
@RunWith(RobolectricTestRunner.class)
public class AttributionTest
{
	@Test
	public void installReferrerBroadcastStoresTheCampaignParams()
	{
		referrer("utm_source=google&utm_medium=cpc&utm_campaign=spring");
		assertEquals("google", CampaignParams.userSource.get());
		assertEquals("cpc", CampaignParams.userMedium.get());
		assertEquals("spring", CampaignParams.userCampaign.get());
		// Keys the referrer leaves out read as "not_set".
		assertEquals("not_set", CampaignParams.userContent.get());
		assertEquals("not_set", CampaignParams.userTerm.get());
		// and the Adjust events sent from now on carry them
		AdjustEventData event = AdjustTracker.createEventData(RuntimeEnvironment.getApplication());
		assertEquals("google", event.userSource);
		assertEquals("spring", event.userCampaign);
	}

	@Test
	public void adjustEventsSentInUtcCarryAPlusZeroOffset()
	{
		TimeZone zone = TimeZone.getDefault();
		// UTC fixes the expected offset whatever zone the machine runs in, and the finally block
		// restores the old zone for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try
		{
			assertEquals("+00:00", AdjustTracker.createEventData(RuntimeEnvironment.getApplication()).timezoneOffset);
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void referrerArrivingWhileTheAppIsInFrontIsIgnored() throws Exception
	{
		StartTest.launch();
		referrer("utm_source=google&utm_medium=cpc");
		// After StartTest.launch() the referrer is dropped and the source stays "direct".
		assertEquals("direct", CampaignParams.userSource.get());
	}

	static void referrer(String referrer)
	{
		// setPackage keeps the broadcast to this app's receivers.
		Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
		AppStart.idle();
	}
}
