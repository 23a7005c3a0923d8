/*
 * Adds shown and dismissed notifications to the controller's interstitial callback.
 */
package app.core;

public interface InterstitialCallback extends AdController.InterstitialCallback
{
    void onAdShown();

    void onAdDismissed();
}
