/*
 * Holds one social sign-in's tokens and profile for GoogleInteractor. Birthday starts at 0 and
 * gender at null, meaning unset, until registration or the People API fills them.
 */
package app.core;

public final class SocialUserData {
    String idToken;
    String accessToken;
    String firstName;
    String lastName;
    public String email;
    long birthdayMillis;
    String profilePictureUrl;
    String gender;

    public SocialUserData(String idToken, String accessToken, String firstName, String lastName, String email, String profilePictureUrl) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.birthdayMillis = 0L;
        this.profilePictureUrl = profilePictureUrl;
    }
}
