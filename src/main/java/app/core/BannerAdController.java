/*
 * Ties the AdHelper lifecycle to a single PublisherAdView. start builds the request map, load
 * creates the banner from the first "*" entry and adds it to the ad space, and resume, pause and
 * destroy reach the banner only while one exists.
 */
package app.core;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

/**
 * Shows the first banner listed for all users in the given ad space and forwards the host's
 * lifecycle to it.
 */
public abstract class BannerAdController extends AdController implements AdHelper {

    private final ViewGroup adView;
    private PublisherAdView bannerView;

    protected BannerAdController(ViewGroup adView, FragmentActivity activity) {
        super(activity);
        this.adView = adView;
    }

    @Override
    public void start() {
        getRequestMap();
    }

    @Override
    public void load() {
        final List ads = (List) getRequestMap().get("*");
        // A non-null bannerView means a banner is already in the space, so a repeated load adds no
        // second one; an empty list leaves the space empty.
        if (ads == null || ads.isEmpty() || bannerView != null) {
            return;
        }
        // The first listed entry must be a DfpBannerAd, or this cast throws.
        bannerView = ((DfpBannerAd) ads.get(0)).createView(adView.getContext());
        adView.addView(bannerView);
    }

    @Override
    public void resume() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    public void pause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
            adView.removeView(bannerView);
            // Clearing the field lets a later load create a fresh banner.
            bannerView = null;
        }
    }
}
