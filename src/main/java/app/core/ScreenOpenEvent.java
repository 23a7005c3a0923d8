/*
 * CRM event "screen_open" whose parameters name the opened screen; getParams builds a new
 * one-entry map with the key "screen_name" on every call.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class ScreenOpenEvent extends CrmEvent {

    private final String screenName;

    public ScreenOpenEvent(@NonNull String screenName) {
        this.screenName = screenName;
    }

    @NonNull
    @Override
    public final String getAction() {
        return "screen_open";
    }

    @Nullable
    @Override
    public final Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>(1);
        params.put("screen_name", screenName);
        return params;
    }
}
