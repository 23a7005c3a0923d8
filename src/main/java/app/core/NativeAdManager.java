package app.core;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/**
 * Loads one native custom template ad per placeholder of the provider's latest request and keeps
 * each loaded ad by placeholder index; the listener hears of every ad loaded or failed.
 */
public abstract class NativeAdManager<T extends NativeCustomTemplateAd> {
    private final Context context;
    private final SparseArray<T> ads = new SparseArray<>();
    public AdLoadListener listener;

    /**
     * Told of each placeholder's result.
     */
    public interface AdLoadListener {
        void onAdLoaded(int placeholderIndex);

        void onAdLoadingError(AdLoadingError error, int placeholderIndex);
    }

    public NativeAdManager(Context context) {
        this.context = context;
    }

    /**
     * The provider of the request to load; none, no loading.
     */
    protected abstract DfpNativeAdProvider getDfpNativeAdProvider();

    /**
     * Drops the ads of an earlier request and requests an ad for every placeholder.
     */
    public void loadAds() {
        final DfpNativeAdProvider provider = getDfpNativeAdProvider();
        this.ads.clear();
        if (provider == null) {
            return;
        }
        for (int i = 0; i < provider.getPlaceholderCount(); i++) {
            final int placeholderIndex = i;
            AdLoader adLoader = new AdLoader.Builder(this.context, provider.getAdUnitId(i))
                    .forCustomTemplateAd(DfpNativeAdProvider.CUSTOM_TEMPLATE_ID, new NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad) {
                            NativeAdManager.this.ads.put(placeholderIndex, (T) ad);
                            if (NativeAdManager.this.listener != null) {
                                NativeAdManager.this.listener.onAdLoaded(placeholderIndex);
                            }
                        }
                    }, null)
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            if (NativeAdManager.this.listener != null) {
                                NativeAdManager.this.listener.onAdLoadingError(new AdLoadingError(errorCode), placeholderIndex);
                            }
                        }
                    })
                    .build();
            adLoader.loadAd(provider.createRequest());
        }
    }

    /**
     * The ad loaded for the placeholder, or null.
     */
    public T getAd(int placeholderIndex) {
        return this.ads.get(placeholderIndex);
    }
}
