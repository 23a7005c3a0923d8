/*
 * Completes a Google sign-in against the backend. socialUserData holds the profile from sign-in.
 * Missing birthday and gender are filled from the existing user record or the Google People API,
 * and then WebService.loginV2 is called with the tokens, network country and birthday. If a manual
 * flow still lacks data, it emits REGISTRATION_MISSING_USER_DATA; the user's answer comes back
 * through onRegistrationData, which logs in again. Login outcomes go to the RegistrationProvider
 * base through handleLoginError and handleLoginResult, and a successful response writes the user
 * into the UserSession singleton.
 */
package app.core;

import android.accounts.Account;
import android.app.Application;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.people.v1.People;
import com.google.api.services.people.v1.model.Birthday;
import com.google.api.services.people.v1.model.Date;
import com.google.api.services.people.v1.model.Gender;
import com.google.api.services.people.v1.model.Person;
import com.dradatro.android.common.logincomponent.registration.RegistrationData;
import com.dradatro.android.common.util.DradatroBaseApplication;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class GoogleInteractor extends RegistrationProvider {
    /**
     * Shared by every People client built in queryGenderAndBirthdate.
     */
    private static final JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
    private static HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
    /**
     * Not assigned in this class, so it must be set before prepareRegistration or
     * onRegistrationData; those methods fill in its birthday, gender and names in place.
     */
    public SocialUserData socialUserData;

    public GoogleInteractor(Application application, LoginObserver<LoginMessage> resultSubject, UserData userData) {
        super(application, resultSubject, userData, 6);
    }

    /**
     * Without isManual the login starts at once with whatever socialUserData holds. With it, valid
     * stored user data is copied first, the People API is queried only if birthday or gender is
     * still invalid, and the login goes ahead only when both are present.
     */
    public final void prepareRegistration(boolean isManual) {
        if (isManual) {
            // Values already on the user's record take precedence; queryGenderAndBirthdate also
            // skips fields that are valid there.
            if (Validation.isValidBirthday(userData != null ? userData.getBirthday() : null)) {
                socialUserData.birthdayMillis = userData != null ? userData.getBirthday() : 0L;
            }
            if (Validation.isValidText(userData != null ? userData.getGender() : null)) {
                socialUserData.gender = userData != null ? userData.getGender() : null;
            }
            // Ask Google for missing profile data; stop if that needs user action
            if ((!Validation.isValidBirthday(userData != null ? userData.getBirthday() : null)
                    || !Validation.isValidText(userData != null ? userData.getGender() : null))
                    && !queryGenderAndBirthdate(socialUserData.email)) {
                // A false return means an authorization intent was already emitted, so the flow
                // waits for the user to grant access.
                return;
            }
            // A birthday of 0 is the unset value from the SocialUserData constructor. Either gap
            // sends the partial data to the UI instead of logging in, and the login resumes in
            // onRegistrationData.
            if (socialUserData.birthdayMillis == 0L || !Validation.isValidText(socialUserData.gender)) {
                RegistrationData data = new RegistrationData(socialUserData.firstName, socialUserData.lastName, socialUserData.email, Long.valueOf(socialUserData.birthdayMillis), socialUserData.gender, 6, socialUserData.profilePictureUrl);
                resultSubject.onNext(new LoginMessage(LoginMessage.ResultType.REGISTRATION_MISSING_USER_DATA, data));
                return;
            }
        }
        performLogin(socialUserData, isManual);
    }

    @Override
    public final void onRegistrationData(RegistrationData data) {
        // The user's edits overwrite socialUserData and the login is retried on the manual path,
        // so the terms check applies again; data.birthday must be non-null because it is unboxed.
        super.onRegistrationData(data);
        socialUserData.firstName = data.firstName;
        socialUserData.lastName = data.lastName;
        socialUserData.gender = data.gender;
        socialUserData.birthdayMillis = data.birthday.longValue();
        performLogin(socialUserData, true);
    }

    private void performLogin(SocialUserData socialData, boolean manual) {
        // On the manual path nothing is sent until terms are accepted; handleTermsNotAccepted
        // takes over instead.
        if (manual && !UserSession.getInstance().termsAccepted.get().booleanValue()) {
            handleTermsNotAccepted();
            return;
        }
        // The birthday is sent as yyyy-MM-dd in the device's time zone, so an unset birthday of 0
        // becomes 1970-01-01 in UTC and 1969-12-31 west of it.
        Calendar birthdayCalendar = Calendar.getInstance();
        birthdayCalendar.setTimeInMillis(this.socialUserData.birthdayMillis);
        // The root locale keeps upper-casing of the country code independent of locale rules such
        // as the Turkish dotless i.
        WebService.loginV2(WebService.LoginProvider.Google, new DocomoLoginRequest(socialData.idToken, socialData.accessToken, CommonUtils.getNetworkCountry(this.context).toUpperCase(Locale.ROOT), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthdayCalendar.getTime())), new LoginResponseHandler(WebService.LoginProvider.Google, this.context) {
            @Override
            public final void showLoginError(int titleResId, int messageResId, int statusCode, LoginV2Response response) {
                GoogleInteractor.this.handleLoginError(statusCode, GoogleInteractor.this.socialUserData.email);
            }

            @Override
            public final void onRegistrationStatus(boolean registrationPending) {
                if (registrationPending) {
                    // Gender is stored in the session only when registration is still pending.
                    UserSession.getInstance().gender.set(GoogleInteractor.this.socialUserData.gender);
                }
                GoogleInteractor.this.handleLoginResult(registrationPending);
            }

            @Override
            public final void handleLoginResponse(LoginV2Response data) {
                UserSession.getInstance().userId.set(Long.valueOf(data.getMe().getId().intValue()));
                UserSession.getInstance().email.set(socialData.email);
                new UserHelper();
                UserHelper.applyUserData(DradatroBaseApplication.getInstance(), data.getMe());
                // A non-empty picture URL already in the session is kept; Google's URL fills only
                // a null or empty one.
                if (UserSession.getInstance().profilePictureUrl.get() != null) {
                    boolean profilePicUrlEmpty;
                    String profilePicUrl = UserSession.getInstance().profilePictureUrl.get();
                    if (profilePicUrl == null || profilePicUrl.length() == 0) {
                        profilePicUrlEmpty = true;
                    } else {
                        profilePicUrlEmpty = false;
                    }
                    if (profilePicUrlEmpty) {
                        UserSession.getInstance().profilePictureUrl.set(socialData.profilePictureUrl);
                    }
                } else {
                    UserSession.getInstance().profilePictureUrl.set(socialData.profilePictureUrl);
                }
                // A successful server login marks terms accepted, so later manual logins pass the
                // terms check.
                UserSession.getInstance().termsAccepted.set(Boolean.valueOf(true));
            }
        });
    }

    /**
     * Reads the signed-in account's genders and birthdays from the People API with the
     * birthday-read scope; execute() runs the HTTP request synchronously. Returns false only when
     * Google needs user consent, after emitting the consent intent as LOGIN_ERROR_PROVIDER_AUTH.
     * Other I/O errors are logged and return true with socialUserData unchanged.
     */
    private boolean queryGenderAndBirthdate(String emailAddress) {
        List<String> scopes = new ArrayList<>();
        scopes.add("https://www.googleapis.com/auth/user.birthday.read");
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this.context, scopes);
        // The account is selected by email with the standard Google account type.
        credential.setSelectedAccount(new Account(emailAddress, "com.google"));
        People peopleService = new People.Builder(httpTransport, jsonFactory, credential).setApplicationName(this.context.getString(AppResources.Strings.flavor_name)).build();
        try {
            Person profile = peopleService.people().get("people/me").setRequestMaskIncludeField("person.genders,person.birthdays").execute();
            List<Gender> genders = profile.getGenders();
            if (genders != null && genders.size() > 0
                    && !Validation.isValidText(userData != null ? userData.getGender() : null)) {
                // Keeps only the first letter of the first gender value, so "male" becomes "m".
                socialUserData.gender = "" + genders.get(0).getValue().charAt(0);
            }
            List<Birthday> birthdays = profile.getBirthdays();
            if (birthdays != null && birthdays.size() > 0
                    && !Validation.isValidBirthday(userData != null ? userData.getBirthday() : null)) {
                Date googleBirthday = birthdays.get(0).getDate();
                Calendar calendar = Calendar.getInstance();
                // A birthday missing its year, month or day is ignored. Google's months are
                // 1-based and Calendar's are 0-based, so month 3 becomes Calendar.MARCH. The time
                // of day stays at the current time.
                if (!(googleBirthday.getYear() == null || googleBirthday.getMonth() == null || googleBirthday.getDay() == null)) {
                    calendar.set(Calendar.YEAR, googleBirthday.getYear().intValue());
                    calendar.set(Calendar.MONTH, googleBirthday.getMonth().intValue() - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, googleBirthday.getDay().intValue());
                    socialUserData.birthdayMillis = calendar.getTimeInMillis();
                }
            }
        } catch (UserRecoverableAuthIOException e) {
            resultSubject.onNext(new LoginMessage(LoginMessage.ResultType.LOGIN_ERROR_PROVIDER_AUTH, e.getIntent()));
            return false;
        } catch (IOException e) {
            Logger.forTag("GoogleInteractor").error(e, "queryGenderAndBirthdate");
        }
        return true;
    }
}
