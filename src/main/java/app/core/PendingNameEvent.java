/*
 * Screen name that ActivityEventRelay queues and sends through trackScreen.
 */
package app.core;

public class PendingNameEvent {
    public String name;

    public PendingNameEvent(String name) {
        this.name = name;
    }

}
