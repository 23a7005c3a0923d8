/*
 * Stands in for Google Cloud Messaging's GcmListenerService (play-services-gcm, which Maven doesn't serve), the base
 * of Pushwoosh's GCMListenerService: the service that GCM hands a received push message to.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service
{
	/** Called with the sender and the message's data when a push message arrives. */
	public void onMessageReceived(String from, Bundle data)
	{
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
