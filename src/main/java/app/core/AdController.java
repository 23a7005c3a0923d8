package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.List;

/**
 * Base of the ad rules. A subclass lists its ads by target keyword ("*" matches every user) in
 * buildRequestMap; the map is built in the background when the controller is made, or on first
 * use.
 */
public abstract class AdController {

    protected final Context context;
    private HashMap requestMap;

    /**
     * Outcome of an interstitial request.
     */
    public interface InterstitialCallback {
        void onAdLoaded(AdAdapter adAdapter);

        void onAdFailed(int errorCode, String errorMessage, Exception exception);

        void onAdClosed();
    }

    protected AdController(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    protected abstract HashMap buildRequestMap();

    protected final synchronized HashMap getRequestMap() {
        if (requestMap == null) {
            requestMap = buildRequestMap();
        }
        return requestMap;
    }

    /**
     * Loads the first ad listed for all users. With none listed the callback gets a failure.
     */
    public void requestAd(Activity activity, InterstitialCallback callback) {
        final List ads = (List) getRequestMap().get("*");
        if (ads == null || ads.isEmpty()) {
            callback.onAdFailed(0, "no ad unit", new Exception("no ad unit for this user"));
            return;
        }
        ((AdAdapter) ads.get(0)).load(activity, callback);
    }

    /**
     * Builds the controller's request map off the main thread.
     */
    static final class AdControllerTask extends AsyncTask<Context, Void, Void> {
        private final AdController controller;

        AdControllerTask(AdController controller) {
            this.controller = controller;
        }

        @Override
        protected Void doInBackground(Context... contexts) {
            controller.getRequestMap();
            return null;
        }
    }
}
