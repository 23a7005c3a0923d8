/*
 * CRM event with the fixed action "register"; it carries no parameters, so getParams returns null.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public final class RegisterEvent extends CrmEvent {

    @NonNull
    @Override
    public final String getAction() {
        return "register";
    }

    @Nullable
    @Override
    public final Map<String, Object> getParams() {
        return null;
    }
}
