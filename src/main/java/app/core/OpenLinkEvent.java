/*
 * Event named "open_link" that is sampled and delivered immediately, with a string map of extras
 * passed straight to BaseEvent.
 */
package app.core;

import android.content.Context;

import java.util.Map;

public final class OpenLinkEvent extends BaseEvent {
    public OpenLinkEvent(Context context, String paramString, double x, String paramString1, Map<String, String> paramMap) {
        super(context, paramString, x, paramString1, paramMap);
    }

    @Override
    public final String getEventName() {
        return "open_link";
    }

    @Override
    public final boolean isSampled() {
        return true;
    }

    @Override
    public final DeliveryMode getDeliveryMode() {
        return DeliveryMode.IMMEDIATE;
    }
}
