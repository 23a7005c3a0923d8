/*
 * Named event with a data map; ActivityEventRelay queues it and passes it to the tracker's
 * handleCrmEvent.
 */
package app.core;

import java.util.Map;

@Deprecated
public class PendingMapEvent {
    public boolean enabled = true;
    public String name;
    public Map<String, Object> data;

    public PendingMapEvent(String name, Map<String, Object> data) {
        this.name = name;
        this.data = data;
    }

}
