/*
 * Exposes app navigation, screen actions, image cache eviction and startup constants to React
 * Native JavaScript. Constants come from the theme and from the locale language, which is captured
 * once at construction. openScreen converts JavaScript arguments into a Bundle through
 * readableMapToBundle before starting ReactActivity. Several methods go through the
 * ReactNativeManager singleton and post UI tasks to its current activity only when a React context
 * and an activity are both present.
 */
package com.dradatro.android.content.react.modules;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.PixelUtil;
import com.dradatro.android.content.react.ui.ReactActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.core.ActivityProvider;
import app.core.ImagePipelineProvider;
import app.core.ReactNativeManager;
import app.core.ShowFriendManagementTask;
import app.core.ReactManagerTaskA;
import app.core.ReactManagerTaskC;

public class ContentModule extends ReactContextBaseJavaModule {
    private static final String CONST_INITIALLY_ONLINE = "INITIALLY_ONLINE";
    private static final String CONST_LOCALE = "LOCALE";
    private static final String CONST_TOOLBAR_HEIGHT = "TOOLBAR_HEIGHT";
    private static final String TAG = "ContentModule";
    /**
     * May be null, in which case openScreen does nothing.
     */
    private ActivityProvider activityProvider;
    /**
     * Set once in the constructor, so a later locale change is not reflected in the LOCALE
     * constant while this module instance lives.
     */
    private String language;

    public ContentModule(ReactApplicationContext reactContext, ActivityProvider activityProvider) {
        super(reactContext);
        this.activityProvider = activityProvider;
        this.language = getLanguage(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put(CONST_TOOLBAR_HEIGHT, getToolbarHeightDp());
        constants.put(CONST_LOCALE, this.language);
        return constants;
    }

    @ReactMethod
    public void openScreen(String screenName, ReadableMap arguments) {
        // Without a current activity there is nothing to start the screen from, so the call is
        // silently dropped.
        if (this.activityProvider == null || this.activityProvider.getActivity() == null) {
            return;
        }
        Activity activity = this.activityProvider.getActivity();
        Intent launchIntent = new Intent(activity, ReactActivity.class);
        launchIntent.putExtra("screenName", screenName);
        // The arguments travel as a nested Bundle under navigationArgs, with the screen name kept
        // as a separate extra.
        launchIntent.putExtra("navigationArgs", readableMapToBundle(arguments));
        activity.startActivity(launchIntent);
    }

    @ReactMethod
    public void onUserAuthError() {
        ReactNativeManager reactNativeManager = ReactNativeManager.getInstance();
        // The task is posted only when the React instance has a live context and there is a
        // current activity, because the task runs on that activity's UI thread. Otherwise the call
        // does nothing.
        if (!(reactNativeManager.reactInstanceManager == null || reactNativeManager.reactInstanceManager.getCurrentReactContext() == null || reactNativeManager.currentActivity == null)) {
            reactNativeManager.currentActivity.runOnUiThread(new ReactManagerTaskA(reactNativeManager));
        }
    }

    @ReactMethod
    public void trackScreenView(String screenName) {
        ReactNativeManager.getInstance();
    }

    @ReactMethod
    public void trackEvent(ReadableMap event) {
        String category = event.getString("category");
        String action = event.getString("action");
        String label = null;
        Integer valueInt = null;
        if (event.hasKey("label")) {
            label = event.getString("label");
        }
        if (event.hasKey("value")) {
            valueInt = event.getInt("value");
        }
        ReactNativeManager.getInstance();
    }

    @ReactMethod
    public void trackUsageInteraction(ReadableMap interaction) {
        String name = interaction.getString("name");
        String type = interaction.getString("type");
        ReactNativeManager.getInstance();
    }

    @ReactMethod
    public void showFriendManagement() {
        ReactNativeManager reactNativeManager = ReactNativeManager.getInstance();
        // Uses the same guard as onUserAuthError, so the friend management task runs only on a
        // present activity's UI thread.
        if (!(reactNativeManager.reactInstanceManager == null || reactNativeManager.reactInstanceManager.getCurrentReactContext() == null || reactNativeManager.currentActivity == null)) {
            reactNativeManager.currentActivity.runOnUiThread(new ShowFriendManagementTask(reactNativeManager));
        }
    }

    @ReactMethod
    public void showNativeProfile() {
        // showNativeProfile and showChangeAvatar differ only in the flag passed to
        // scheduleReactUpdate.
        ReactNativeManager.getInstance().scheduleReactUpdate(false);
    }

    @ReactMethod
    public void showChangeAvatar() {
        ReactNativeManager.getInstance().scheduleReactUpdate(true);
    }

    @ReactMethod
    public void removeImageFromCache(String imageUrl, Promise promise) {
        // Evicts the URI from the pipeline's caches. The promise then resolves with null whether
        // or not the image was cached.
        ImagePipelineProvider.getInstance().getImagePipeline().evictFromCache(Uri.parse(imageUrl));
        promise.resolve(null);
    }

    @ReactMethod
    public void onAppReady() {
        ReactNativeManager.getInstance().setAppReady(true);
    }

    @ReactMethod
    public void showPremiumBenefits(String name, String designId, String designConfigJson) {
        ReactNativeManager reactNativeManager = ReactNativeManager.getInstance();
        if (!(reactNativeManager.reactInstanceManager == null || reactNativeManager.reactInstanceManager.getCurrentReactContext() == null || reactNativeManager.currentActivity == null)) {
            // The three strings are handed to the task unchanged; the JSON is not parsed here.
            reactNativeManager.currentActivity.runOnUiThread(new ReactManagerTaskC(reactNativeManager, name, designId, designConfigJson));
        }
    }

    /**
     * Converts a JavaScript map key by key, recursing into nested maps. Numbers are always stored
     * as doubles, so a value 3 arrives as 3.0 and must be read with getDouble. Keys whose value is
     * an array, a null or any other type are skipped.
     */
    private Bundle readableMapToBundle(ReadableMap readableMap) {
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);
            switch (type) {
                case Number:
                    bundle.putDouble(key, readableMap.getDouble(key));
                    break;
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    break;
                case Map:
                    bundle.putBundle(key, readableMapToBundle(readableMap.getMap(key)));
                    break;
                default:
                    break;
            }
        }
        return bundle;
    }

    private void putArrayIntoBundle(Bundle bundle, String key, ReadableArray array) {
        int length;
        int i;
        if (array.size() == 0) {
            bundle.putIntArray(key, new int[0]);
        } else if (array.getType(0) == ReadableType.Boolean) {
            boolean[] boolArray = new boolean[array.size()];
            for (i = 0; i < array.size(); i++) {
                boolArray[i] = array.getBoolean(i);
            }
            bundle.putBooleanArray(key, boolArray);
        } else if (array.getType(0) == ReadableType.Number) {
            long[] numberArray = new long[array.size()];
            for (i = 0; i < array.size(); i++) {
                numberArray[i] = array.getInt(i);
            }
            bundle.putLongArray(key, numberArray);
        } else if (array.getType(0) == ReadableType.String) {
            String[] stringArray = new String[array.size()];
            length = stringArray.length;
            for (i = 0; i < length; i++) {
                stringArray[i] = array.getString(i);
            }
            bundle.putStringArray(key, stringArray);
        } else if (array.getType(0) == ReadableType.Map) {
            Object[] mapArray = new Object[array.size()];
            for (i = 0; i < mapArray.length; i++) {
                mapArray[i] = readableMapToBundle(array.getMap(i));
            }
            bundle.putSerializable(key, mapArray);
        }
    }

    private int getToolbarHeightDp() {
        // Resolves a single theme attribute, so index 0 of the result refers to it. 0 is used when
        // the theme does not define it.
        TypedArray styledAttributes = getReactApplicationContext().getTheme().obtainStyledAttributes(new int[]{16843499});
        int toolbarHeightPx = (int) styledAttributes.getDimension(0, 0.0f);
        // The TypedArray must be recycled once the value is read and is not touched afterwards.
        styledAttributes.recycle();
        // Pixels are converted to density-independent units and truncated; for example, 168 px at
        // density 3.0 gives 56.
        return (int) PixelUtil.toDIPFromPixel(toolbarHeightPx);
    }

    private String getLanguage(ReactContext reactContext) {
        // Reads the locale from the configuration of the React context's resources.
        Locale currentLocale = reactContext.getResources().getConfiguration().locale;
        String language = currentLocale.getLanguage().toLowerCase();
        // Only a locale equal to zh_TW gets the suffix, giving zh-Hant. Any other Chinese locale,
        // such as zh_HK, returns plain zh.
        if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)) {
            return language + "-Hant";
        }
        return language;
    }
}
