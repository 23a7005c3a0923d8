/*
 * Runnable that reads the advertising id through Google Play services, hands it to analytics, to
 * an optional listener and to the web service as device token. The Play services call blocks and
 * must not run on the main thread.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class AdvertiserIdFetcher implements Runnable {
    private Context context;
    private AdvertiserIdListener listener;

    public interface AdvertiserIdListener {
        void onAdvertiserIdFetched(String str);
    }

    public AdvertiserIdFetcher(Application application, AdvertiserIdListener advertiserIdCallback) {
        this.context = application;
        this.listener = advertiserIdCallback;
    }

    @Override
    public final void run() {
        String id = null;
        try {
            id = AdvertisingIdClient.getAdvertisingIdInfo(this.context).getId();
            // Reached only when the fetch succeeded; on any exception id stays null, yet the
            // listener and WebService below still receive that null.
            AnalyticsTracker2.setDeviceId(id);
        } catch (Exception e) {
            Logger.forTag("AdvertiserIdRunnable").logError(e, "run");
        }
        if (this.listener != null) {
            this.listener.onAdvertiserIdFetched(id);
        }
        WebService.setDeviceToken(id);
    }
}
