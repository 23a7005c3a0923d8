/*
 * Serializable bean for the user's profile: identity, body values with their isDefault flags, unit
 * choices, avatar, membership, lists of SubscriptionData and SportDeviceData, and account flags.
 * Each getter and setter returns or stores its field as is, with no checks or copying. Birthday
 * alone has two setters.
 */
package at.dradatro.server.comm.resources.data.user;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The user's profile as sent to and read from the server. A null field is left out of the JSON.
 */
public class UserData implements Serializable {
    /**
     * Boxed so it can be null; getId returns it unchanged, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer id;
    private String email;
    private String firstName;
    private String lastName;
    private String gender;
    private Long birthday;
    private String countryCode;
    private String locale;
    private String timeZone;
    /**
     * Height, weight and activity level each come with an isDefault flag. The class doesn't tie a
     * value to its flag, so changing the value leaves the flag as it was until the caller sets it
     * too.
     */
    private Float height;
    private Boolean isDefaultHeight;
    private Float weight;
    private Boolean isDefaultWeight;
    private Integer activityLevel;
    private Boolean isDefaultActivityLevel;
    private Float fatRatio;
    /**
     * Unit is a Byte, while weightUnit and temperatureUnit are Integer. The three are stored
     * apart, and nothing here keeps them consistent.
     */
    private Byte unit;
    private Integer weightUnit;
    private Integer temperatureUnit;
    private String avatarUrl;
    private String membershipStatus;
    /**
     * getSubscriptions and getSportDevices return the stored list itself, and the setters keep the
     * caller's list. A change made through either reference therefore shows in this object.
     */
    private List<SubscriptionData> subscriptions;
    private List<SportDeviceData> sportDevices;
    private String docomoUserId;
    private Integer docomoContractStatus;
    /**
     * These Boolean flags are nullable: unboxing a null one, as in if (getRegistered()), throws
     * NullPointerException, so check for null first.
     */
    private Boolean agbAccepted;
    private Boolean registered;
    private String uidt;
    /**
     * The only java.util.Date field. It is mutable and getCreatedAt hands out the stored instance,
     * so altering that instance alters this profile.
     */
    private Date createdAt;

    /**
     * This overload takes a primitive long, which is autoboxed, so it can never clear the field. A
     * call with a long argument binds here. A Long argument, including null, binds to
     * setBirthday(Long), which is the only way to set null.
     */
    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns null when the birthday was never set, since the field starts null.
     */
    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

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

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Boolean getIsDefaultHeight() {
        return isDefaultHeight;
    }

    public void setIsDefaultHeight(Boolean isDefaultHeight) {
        this.isDefaultHeight = isDefaultHeight;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Boolean getIsDefaultWeight() {
        return isDefaultWeight;
    }

    public void setIsDefaultWeight(Boolean isDefaultWeight) {
        this.isDefaultWeight = isDefaultWeight;
    }

    public Integer getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(Integer activityLevel) {
        this.activityLevel = activityLevel;
    }

    public Boolean getIsDefaultActivityLevel() {
        return isDefaultActivityLevel;
    }

    public void setIsDefaultActivityLevel(Boolean isDefaultActivityLevel) {
        this.isDefaultActivityLevel = isDefaultActivityLevel;
    }

    public Float getFatRatio() {
        return fatRatio;
    }

    public void setFatRatio(Float fatRatio) {
        this.fatRatio = fatRatio;
    }

    public Byte getUnit() {
        return unit;
    }

    public void setUnit(Byte unit) {
        this.unit = unit;
    }

    public Integer getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(Integer weightUnit) {
        this.weightUnit = weightUnit;
    }

    public Integer getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(Integer temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMembershipStatus() {
        return membershipStatus;
    }

    public void setMembershipStatus(String membershipStatus) {
        this.membershipStatus = membershipStatus;
    }

    public List<SubscriptionData> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<SubscriptionData> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public List<SportDeviceData> getSportDevices() {
        return sportDevices;
    }

    public void setSportDevices(List<SportDeviceData> sportDevices) {
        this.sportDevices = sportDevices;
    }

    public String getDocomoUserId() {
        return docomoUserId;
    }

    public void setDocomoUserId(String docomoUserId) {
        this.docomoUserId = docomoUserId;
    }

    public Integer getDocomoContractStatus() {
        return docomoContractStatus;
    }

    public void setDocomoContractStatus(Integer docomoContractStatus) {
        this.docomoContractStatus = docomoContractStatus;
    }

    public Boolean getAgbAccepted() {
        return agbAccepted;
    }

    public void setAgbAccepted(Boolean agbAccepted) {
        this.agbAccepted = agbAccepted;
    }

    public Boolean getRegistered() {
        return registered;
    }

    public void setRegistered(Boolean registered) {
        this.registered = registered;
    }

    public String getUidt() {
        return uidt;
    }

    public void setUidt(String uidt) {
        this.uidt = uidt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
