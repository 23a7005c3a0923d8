package app.core;

/**
 * How often an app event (a screen shown, an ad shown, ...) has happened so far, and when it
 * happened last. Stored by EventTask.
 */
public final class EventRecord {
    public final long id;
    public final int count;
    /**
     * Milliseconds since the epoch; 0 if the event never happened.
     */
    public final long lastTime;

    public EventRecord(long id, int count, long lastTime) {
        this.id = id;
        this.count = count;
        this.lastTime = lastTime;
    }
}
