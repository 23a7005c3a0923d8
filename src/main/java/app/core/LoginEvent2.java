/*
 * CRM event with the fixed action "login" and no parameters, so getParams returns null.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public final class LoginEvent2 extends CrmEvent {

    @NonNull
    @Override
    public final String getAction() {
        return "login";
    }

    @Nullable
    @Override
    public final Map<String, Object> getParams() {
        return null;
    }
}
