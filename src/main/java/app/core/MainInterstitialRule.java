/*
 * Ad rule for the main-screen interstitial. It decides from event counts, the measurement count
 * and purchase state whether to show the ad. On load it requests one interstitial and shows it
 * unless the activity is finishing or the user is premium. Whenever the rule declines, the
 * supplied callback gets onAdDismissed, so the caller can go on either way.
 */
package app.core;

import android.support.v4.util.LongSparseArray;

import com.dradatro.android.heartrate.activities.MainActivity;

public final class MainInterstitialRule extends AdRule
{

    final MainActivity activity;
    InterstitialCallback callback;
    PurchaseChecker2 purchaseChecker;

    public MainInterstitialRule(MainActivity activity, InterstitialCallback callback,
            PurchaseChecker2 purchaseChecker)
    {
        this.activity = activity;
        this.callback = callback;
        this.purchaseChecker = purchaseChecker;
    }

    @Override
    public Long[] getAdIds()
    {
        return new Long[] { 17196646444L };
    }

    @Override
    public boolean shouldShowAd(LongSparseArray<EventRecord> events)
    {
        // Pro builds never show the ad but still signal dismissal.
        if (AppConfig2.getInstance().projectConfiguration.isPro())
        {
            callback.onAdDismissed();
            return false;
        }
        int sessionCount = MeasurementRepository.getInstance(activity).getMeasurementCounts()[0];
        boolean eventsCondition = events.get(17196646401L).count >= 4;
        boolean sessionCountCondition = sessionCount >= 3;
        // All three must hold: the tracked event count is at least 4, the first measurement count
        // is at least 3, and the user is not premium. For example, 5 events and 2 measurements
        // give false.
        boolean shouldShow =
                eventsCondition && sessionCountCondition && !purchaseChecker.isPremium();
        if (!shouldShow)
        {
            callback.onAdDismissed();
        }
        return shouldShow;
    }

    @Override
    public void onAdShown()
    {
    }

    @Override
    public void loadAd(RuleContext.Options options)
    {
        options.setEnabled(false);
        new InterstitialAdRule(activity, new InterstitialAdRule.AdUnit(
                "/0000000/YOUR_INTERSTITIAL_AD_UNIT"))
                .requestAd(activity, new AdController.InterstitialCallback()
                {
                    @Override
                    public final void onAdFailed(int i, String s, Exception e)
                    {
                        // Failures are passed to the caller's callback before being logged.
                        callback.onAdFailed(i, s, e);
                        String str = "onError: interstitialAdProviderError: " + i + ": " + s;
                        Logger.tag("MainScreenInterstitialAdRule").log(str);
                    }

                    @Override
                    public final void onAdLoaded(final AdAdapter adAdapter)
                    {
                        // Purchase state is checked again once the ad has loaded, and nothing is
                        // shown to a finishing activity.
                        if (activity.isFinishing() || purchaseChecker.isPremium())
                        {
                            return;
                        }
                        adAdapter.show();
                    }

                    @Override
                    public final void onAdClosed()
                    {
                        callback.onAdClosed();
                    }
                });
    }
}
