/*
 * Event named "impression" that is sampled and delivered immediately. Its constructor passes all
 * of its arguments, including the extras map, straight to BaseEvent.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;

public final class ImpressionEvent extends BaseEvent {
    public ImpressionEvent(Context paramContext, String paramString1, double paramDouble, String paramString2, HashMap paramHashMap) {
        super(paramContext, paramString1, paramDouble, paramString2, paramHashMap);
    }

    @Override
    public final String getEventName() {
        return "impression";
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
