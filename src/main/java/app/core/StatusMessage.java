package app.core;

/**
 * A problem HeartRateMonitor reports to its view, for example a camera that could not be opened.
 */
public final class StatusMessage {

    public enum StatusType {
        CAMERA_PREVIEW, CAMERA_HARDWARE
    }

    public StatusType type;
    /**
     * Detail text of the underlying error, if any.
     */
    public String message;
}
