package app.core;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What is shared: the post the server builds (postKey and its parameters), how it is tracked, and
 * the extras the sharing screen adds (the user's message, the feeling).
 */
public final class SharingInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String postKey;
    public HashMap<String, String> parameters = new HashMap<>();
    public HashMap<String, Object> extras = new HashMap<>();
    /**
     * Name used in the tracking events, e.g. "share.heart_rate".
     */
    public String trackingName;
    /**
     * Shown as the subject of a share to other apps; the app name when empty.
     */
    public String subject;
    /**
     * Format of the message text of a post, with the server's message as %s; null for the plain
     * message.
     */
    public String messageTemplate;
    public boolean hasFacebookLimit;
    public boolean hasTwitterLimit;
    /**
     * True when the caller sends the post itself; false (the default) lets the sharing screen
     * start SharingService when the user picks an app.
     */
    public boolean useSharingService;

    public SharingInfo() {
    }

    /**
     * A heart-rate measurement: its bpm and type, and the range the bpm is shown in.
     */
    public SharingInfo(int heartRate, MeasurementResult.Type type, int rangeMin, int rangeMax) {
        postKey = "heart_rate";
        trackingName = "heart_rate";
        parameters.put("heart_rate", String.valueOf(heartRate));
        parameters.put("type", type == null ? "" : type.name().toLowerCase(java.util.Locale.US));
        parameters.put("range_min", String.valueOf(rangeMin));
        parameters.put("range_max", String.valueOf(rangeMax));
        hasTwitterLimit = true;
    }
}
