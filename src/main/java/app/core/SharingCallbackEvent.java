package app.core;

/**
 * Posted (sticky) when a share went out; the sharing screen hands its SharingInfo to the callback.
 */
public final class SharingCallbackEvent {
    public final ResultListener callback;

    public SharingCallbackEvent(ResultListener callback) {
        this.callback = callback;
    }
}
