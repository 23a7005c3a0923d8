package app.core;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An ad event to be logged: its token, the time it happened, the request it belongs to and its
 * extra parameters. Subclasses give the name, whether it is sampled and when it is delivered.
 */
public abstract class BaseEvent {
    /**
     * IMMEDIATE events are sent right away, DEFERRED ones with the next batch.
     */
    public enum DeliveryMode {
        IMMEDIATE,
        DEFERRED
    }

    protected final Context context;
    protected final String token;
    protected final double time;
    protected final String requestId;
    protected final Map<String, String> extras;

    /**
     * A null map gives an event without extra parameters; the map is copied.
     */
    public BaseEvent(Context context, String token, double time, String requestId, Map<String, String> extras) {
        this.context = context;
        this.token = token;
        this.time = time;
        this.requestId = requestId;
        this.extras = extras == null ? Collections.<String, String>emptyMap() : new HashMap<>(extras);
    }

    public BaseEvent(String token, double time, String requestId, Map<String, String> extras) {
        this(null, token, time, requestId, extras);
    }

    public abstract String getEventName();

    public abstract boolean isSampled();

    public abstract DeliveryMode getDeliveryMode();
}
