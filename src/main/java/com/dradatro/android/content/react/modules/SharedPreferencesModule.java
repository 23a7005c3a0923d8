package com.dradatro.android.content.react.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * JS module named "SharedPreferences", registered by ContentReactPackage beside the content modules.
 */
public class SharedPreferencesModule extends ReactContextBaseJavaModule {
    private static final String TAG = "SharedPreferences";

    public SharedPreferencesModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
