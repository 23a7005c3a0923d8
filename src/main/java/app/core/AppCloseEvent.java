/*
 * Describes the CRM event with the fixed action "app_close"; it carries no parameters, so
 * getParams returns null and the tracker receives none.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public final class AppCloseEvent extends CrmEvent {
    @NonNull
    @Override
    public final String getAction() {
        return "app_close";
    }

    @Nullable
    @Override
    public final Map<String, Object> getParams() {
        return null;
    }
}
