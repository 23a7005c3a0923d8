package app.core;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * A DFP banner for one ad unit and the sizes it may have.
 */
public final class DfpBannerAd {

    final String adUnitId;
    public AdSize[] adSizes = new AdSize[] { AdSize.BANNER };

    public DfpBannerAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * A banner view for this ad unit that starts loading at once.
     */
    PublisherAdView createView(Context context) {
        final PublisherAdView view = new PublisherAdView(context);
        view.setAdUnitId(adUnitId);
        view.setAdSizes(adSizes);
        view.loadAd(new PublisherAdRequest.Builder().build());
        return view;
    }
}
