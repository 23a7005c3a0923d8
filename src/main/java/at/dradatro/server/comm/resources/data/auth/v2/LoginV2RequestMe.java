/*
 * Locale data sent with a login v2: country code, locale, time zone, the agbAccepted flag and the
 * birthday, each null until set.
 */
package at.dradatro.server.comm.resources.data.auth.v2;

/**
 * User data sent along with a login v2 request.
 */
public class LoginV2RequestMe {
    private String countryCode;
    private String locale;
    private String timeZone;
    /**
     * A Boolean, not a boolean, so it has three states: true, false, or null when never set.
     */
    private Boolean agbAccepted;
    /**
     * Kept as a String here, unlike the Long birthday of RegisterRequest; its format is not
     * checked.
     */
    private String birthday;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Boolean getAgbAccepted() {
        return agbAccepted;
    }

    public void setAgbAccepted(Boolean agbAccepted) {
        this.agbAccepted = agbAccepted;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
