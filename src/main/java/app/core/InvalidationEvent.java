/*
 * Event named "invalidation" that is not sampled and is delivered immediately.
 */
package app.core;

import android.content.Context;

public final class InvalidationEvent extends BaseEvent {
    public InvalidationEvent(Context context, String paramString1, double paramDouble, String paramString2) {
        // Passes null in place of an extras map, so this event never carries extras.
        super(context, paramString1, paramDouble, paramString2, null);
    }

    @Override
    public final String getEventName() {
        return "invalidation";
    }

    @Override
    public final boolean isSampled() {
        return false;
    }

    @Override
    public final DeliveryMode getDeliveryMode() {
        return DeliveryMode.IMMEDIATE;
    }
}
