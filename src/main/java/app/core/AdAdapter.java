package app.core;

import android.app.Activity;

/**
 * One interstitial ad of an ad network for one ad unit.
 */
public abstract class AdAdapter {

    protected final String adUnitId;

    protected AdAdapter(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Requests the ad; the outcome goes to the callback.
     */
    protected abstract void load(Activity activity, AdController.InterstitialCallback callback);

    /**
     * Shows the ad if it has loaded.
     */
    public abstract void show();
}
