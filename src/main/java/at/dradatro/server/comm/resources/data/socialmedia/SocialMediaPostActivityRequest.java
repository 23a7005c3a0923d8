/*
 * Data for a post about one measurement: the session id and type, a message, and the heart rate
 * with its minimum and maximum. All are boxed, so each can be null.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

/**
 * Asks for a post about a measurement (session) of the user; the server writes the post.
 */
public class SocialMediaPostActivityRequest {
    private Integer sessionId;
    private String message;
    private Integer heartRate;
    /**
     * The session type is a bare Integer code; this class gives its values no meaning.
     */
    private Integer sessionType;
    /**
     * Minimum and maximum are set separately and their order is not checked, so a minimum above
     * the maximum passes through.
     */
    private Integer heartRateMax;
    private Integer heartRateMin;

    public Integer getSessionId() {
        return sessionId;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getSessionType() {
        return sessionType;
    }

    public void setSessionType(Integer sessionType) {
        this.sessionType = sessionType;
    }

    public Integer getHeartRateMax() {
        return heartRateMax;
    }

    public void setHeartRateMax(Integer heartRateMax) {
        this.heartRateMax = heartRateMax;
    }

    public Integer getHeartRateMin() {
        return heartRateMin;
    }

    public void setHeartRateMin(Integer heartRateMin) {
        this.heartRateMin = heartRateMin;
    }
}
