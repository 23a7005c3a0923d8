/*
 * Bridges native custom-template ad loading to React Native JavaScript. JavaScript calls
 * requestNativeCustomTemplateAds with ad unit IDs, which builds a provider and starts the ad
 * manager. The manager reports back through onAdLoaded and onAdLoadingError with a placeholder
 * index. Each result is emitted to JavaScript as a device event keyed by the ad unit ID at that
 * index. The ad unit array and the provider are shared state that each new request replaces.
 */
package com.dradatro.android.content.react.modules;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import app.core.AdLoadingError;
import app.core.DfpNativeAdProvider;
import app.core.NativeAdManager;

public class AdModule extends ReactContextBaseJavaModule implements NativeAdManager.AdLoadListener {
    private static final String EVENT_NATIVE_AD_LOADED = "onNativeAdLoaded";
    private static final String EVENT_NATIVE_AD_LOADING_ERROR = "onNativeAdLoadingError";
    private static final String TAG = "AdModule";
    private DfpNativeAdProvider dfpNativeAdProvider;
    private NativeAdManager<NativeCustomTemplateAd> adManager;
    private String[] nativeAdUnitIds;

    public AdModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The manager reads the provider through this override when it needs it, so it picks up
        // the provider assigned in requestNativeCustomTemplateAds. Before the first request the
        // field is null.
        this.adManager = new NativeAdManager<NativeCustomTemplateAd>(reactContext) {
            @Override
            protected final DfpNativeAdProvider getDfpNativeAdProvider() {
                return AdModule.this.dfpNativeAdProvider;
            }
        };
        // Registering this module as the listener routes load results to onAdLoaded and
        // onAdLoadingError.
        this.adManager.listener = this;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void requestNativeCustomTemplateAds(String hashedUserId, ReadableArray nativeAdUnitIds) {
        // Copies the bridge array into a plain array, where later placeholder indexes are looked
        // up, so it must be in place before loading starts.
        this.nativeAdUnitIds = new String[nativeAdUnitIds.size()];
        for (int i = 0; i < nativeAdUnitIds.size(); i++) {
            this.nativeAdUnitIds[i] = nativeAdUnitIds.getString(i);
        }
        TextUtils.join(", ", this.nativeAdUnitIds);
        // The provider is replaced before loadAds, so the manager sees the new IDs and user hash.
        this.dfpNativeAdProvider = new DfpNativeAdProvider(this.nativeAdUnitIds, hashedUserId);
        this.adManager.loadAds();
    }

    @Override
    public void onAdLoaded(int placeholderIndex) {
        // If the manager has no ad for this index, nothing is emitted.
        NativeCustomTemplateAd ad = this.adManager.getAd(placeholderIndex);
        if (ad != null) {
            notifyNativeAdLoaded(this.nativeAdUnitIds[placeholderIndex], ad);
        }
    }

    @Override
    public void onAdLoadingError(AdLoadingError error, int placeholderIndex) {
        // placeholderIndex must fall within the ad unit IDs of the last request. The event carries
        // only that ID and no error details.
        String adUnitId = this.nativeAdUnitIds[placeholderIndex];
        WritableMap params = Arguments.createMap();
        params.putString("adUnitId", adUnitId);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NATIVE_AD_LOADING_ERROR, params);
    }

    /**
     * Flattens an ad into string pairs. An asset with text is stored as its text; otherwise an
     * asset with an image is stored as the image URI; assets with neither are left out. For
     * example, a text asset headline and an image-only asset mainImage give adUnitId, the headline
     * text and the image URI string.
     */
    private void notifyNativeAdLoaded(String adUnitId, NativeCustomTemplateAd nativeCustomTemplateAd) {
        Bundle nativeAdBundle = new Bundle();
        nativeAdBundle.putString("adUnitId", adUnitId);
        for (String assetName : nativeCustomTemplateAd.getAvailableAssetNames()) {
            if (nativeCustomTemplateAd.getText(assetName) != null) {
                nativeAdBundle.putString(assetName, nativeCustomTemplateAd.getText(assetName).toString());
            } else if (nativeCustomTemplateAd.getImage(assetName) != null) {
                nativeAdBundle.putString(assetName, nativeCustomTemplateAd.getImage(assetName).getUri().toString());
            }
        }
        // Arguments.fromBundle turns the bundle into the map that JavaScript listeners of
        // onNativeAdLoaded receive.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NATIVE_AD_LOADED, Arguments.fromBundle(nativeAdBundle));
    }
}
