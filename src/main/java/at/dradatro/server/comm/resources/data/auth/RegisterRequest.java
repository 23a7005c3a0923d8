/*
 * Plain bean for the old registration body; each of its seven fields is a reference type, so any
 * of them can stay null when not set.
 */
package at.dradatro.server.comm.resources.data.auth;

/**
 * Request body of the old registration call: account data plus name, gender, country and birthday.
 */
public class RegisterRequest {
    private String email;
    private String password;
    private String firstName;
    private String lastName;
    /**
     * Gender is free text here; this class checks no values, so any string passes through.
     */
    private String gender;
    /**
     * Likewise a plain string with no check on its form or length.
     */
    private String countryCode;
    /**
     * The birthday is a Long number here, whereas LoginV2RequestMe holds its birthday as a String.
     */
    private Long birthday;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }
}
