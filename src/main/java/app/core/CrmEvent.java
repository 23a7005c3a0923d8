package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * Base for tracked events: a non-null action name with optional parameters.
 */
public abstract class CrmEvent {

    /**
     * The action can be considered of as an event's name
     */
    @NonNull
    public abstract String getAction();

    @Nullable
    public abstract Map<String, Object> getParams();
}
