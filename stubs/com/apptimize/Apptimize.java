// Stand-in for the Apptimize A/B-test SDK, which no registry serves: only the members this app calls.
// No network: no test is ever enrolled, attributes and events stay in this process.
package com.apptimize;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Apptimize {
    private static final Map<String, Object> userAttributes = new HashMap<String, Object>();
    private static ApptimizeOptions options = new ApptimizeOptions();
    private static String appKey;

    private Apptimize() {
    }

    public static void setup(Context context, String key, ApptimizeOptions apptimizeOptions) {
        appKey = key;
        options = apptimizeOptions;
    }

    /**
     * The tests this device takes part in, by test name: none, as no test server is reached.
     */
    public static Map<String, ApptimizeTestInfo> getTestInfo() {
        return Collections.emptyMap();
    }

    public static synchronized void setUserAttribute(String name, String value) {
        userAttributes.put(name, value);
    }

    public static synchronized void setUserAttribute(String name, int value) {
        userAttributes.put(name, value);
    }

    public static void track(String eventName) {
        if (appKey != null && options.getLogLevel() == ApptimizeOptions.LogLevel.DEBUG) {
            Log.d("Apptimize", "track " + eventName);
        }
    }
}
