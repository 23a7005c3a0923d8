package app.core;

/**
 * One named value sent with an analytics event.
 */
public final class EventParam {
    public final String name;
    public final Object value;

    public EventParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
