/*
 * Event named "native_view" that is not sampled and uses deferred delivery. Unlike the other
 * events shown, its constructor takes no Context.
 */
package app.core;

import java.util.HashMap;

public final class NativeViewEvent extends BaseEvent {
    public NativeViewEvent(String paramString1, double paramDouble, String paramString2, HashMap paramHashMap) {
        super(paramString1, paramDouble, paramString2, paramHashMap);
    }

    @Override
    public final String getEventName() {
        return "native_view";
    }

    @Override
    public final boolean isSampled() {
        return false;
    }

    @Override
    public final DeliveryMode getDeliveryMode() {
        return DeliveryMode.DEFERRED;
    }
}
