/*
 * Runs Facebook sign-in and sign-up. authorizeFacebook checks for internet, then authorizes
 * through CredentialStore. On success, loginListener requests the Facebook profile, and
 * meResponseListener stores it in meResponse and asks the server whether the user exists.
 * loginWithFacebook logs in with the stored token. registerWithFacebook builds a registration
 * request from the profile and tries to download the avatar. registerWithFacebookAndImage then
 * either registers or publishes REGISTRATION_MISSING_USER_DATA; the user's answer returns through
 * onRegistrationData, which edits meResponse and runs registration again. Outcomes reach observers
 * as LoginMessage values on the inherited resultSubject.
 */
package app.core;

import android.app.Application;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.facebook.FacebookApp;
import android.app.Activity;
import com.dradatro.android.common.logincomponent.registration.RegistrationData;
import com.dradatro.android.common.ui.activities.RegistrationActivity;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

public final class FacebookLoginInteractor extends RegistrationProvider {
    /**
     * Handles the profile reply that follows a successful authorization.
     */
    final FacebookApp.MeResponseListener meResponseListener = new FacebookApp.MeResponseListener() {
        @Override
        public final void onSuccess(final FacebookMeResponse meResponse) {
            final String email = meResponse.getEmail();

            // These checks only log why the email is unusable; the flow goes on whatever the email
            // is.
            if (email == null) {
                AnalyticsTracker2.logEvent("login_facebook_email_invalid", new EventParam("rt_login_fb_email_invalid_reason", "null"));
            } else if (email.equals("")) {
                AnalyticsTracker2.logEvent("login_facebook_email_invalid", new EventParam("rt_login_fb_email_invalid_reason", "empty"));
            } else if (!EmailPatterns.EMAIL.matcher(email).matches()) {
                AnalyticsTracker2.logEvent("login_facebook_email_invalid", new EventParam("rt_login_fb_email_invalid_reason", "invalid"));
            }

            AnalyticsTracker2.recordMetric("facebook_connect", "User", true);
            // Kept so that onRegistrationData and a failed registration can reuse the profile
            // later.
            FacebookLoginInteractor.this.meResponse = meResponse;
            final long id = meResponse.getId();
            // The existence check uses the Facebook id with a null email, and this interactor is
            // handed to the listener that receives the answer.
            WebService.checkUserExists(new CheckUserExistTransformer(null, id), new UserExistsListener(FacebookLoginInteractor.this));
        }

        @Override
        public final void onError(final int errorResourceId) {
            // The error resource id is sent as the analytics parameter.
            final EventParam[] eventParams = {new EventParam("rt_user_connect_error_code", errorResourceId)};
            AnalyticsTracker2.recordMetric("facebook_connect", "User", false);
            AnalyticsTracker2.logEvent("user_facebook_connect_error", eventParams);
            FacebookLoginInteractor.this.resultSubject.onNext(new LoginMessage(LoginMessage.ResultType.LOGIN_ERROR_PROVIDER_CONNECTION));
        }
    };
    /**
     * Last Facebook profile received; onRegistrationData writes into it, so it must be set before
     * that call or a NullPointerException follows.
     */
    public FacebookMeResponse meResponse;
    /**
     * The token and expiry from the callback are not used here. CredentialStore keeps the token,
     * and loginWithFacebook and registerWithFacebook read it back.
     */
    private final FacebookLoginListener loginListener = new FacebookLoginListener() {
        @Override
        public final void onLoginSucceeded(final String accessToken, final long expiresOn) {
            final CredentialStore credentialStore = CredentialStore.getInstance(FacebookLoginInteractor.this.context);
            credentialStore.requestMe(FacebookLoginInteractor.this.meResponseListener);
        }

        @Override
        public final void onLoginFailed(final boolean isUserCanceled, final Exception e) {
            // A cancellation is passed on without recording a failure metric.
            if (isUserCanceled) {
                FacebookLoginInteractor.this.resultSubject.onNext(new LoginMessage(LoginMessage.ResultType.USER_CANCELLED));
            } else {
                AnalyticsTracker2.recordMetric("facebook_connect", "User", false);
                AnalyticsTracker2.logException("user_facebook_connect_error", e);
                FacebookLoginInteractor.this.resultSubject.onNext(new LoginMessage(LoginMessage.ResultType.LOGIN_ERROR_PROVIDER_CONNECTION));
            }
        }
    };

    public FacebookLoginInteractor(final Application application, final LoginObserver observer, final UserData existingUserData) {
        // The same constant 2 is also given to the conflicting-user LoginMessage and to
        // RegistrationData in this class.
        super(application, observer, existingUserData, 2);
    }

    public final void authorizeFacebook(final Activity activity) {
        // Without internet this returns without starting authorization.
        if (this.hasInternet(activity)) {
            CredentialStore.getInstance(this.context).authorize(activity, this.loginListener);
        }
    }

    @Override
    public final void onRegistrationData(final RegistrationData registrationData) {
        // Runs the inherited handling first, then overwrites the stored profile with the values
        // the user entered.
        super.onRegistrationData(registrationData);
        this.meResponse.setGender(registrationData.gender);

        final Calendar birthday = Calendar.getInstance();
        // The entered birthday is in epoch milliseconds; wrapping it in a Calendar lets
        // registerWithFacebook read it the same way it reads a Facebook birthday.
        birthday.setTimeInMillis(registrationData.birthday);
        this.meResponse.setBirthday(birthday);
        this.meResponse.setEmail(registrationData.email);
        this.meResponse.setFirstName(registrationData.firstName);
        this.meResponse.setLastName(registrationData.lastName);
        // Runs the whole registration again, including the avatar download, with the edited
        // profile.
        this.registerWithFacebook(this.meResponse);
    }

    public final void loginWithFacebook(final FacebookMeResponse response) {
        Logger.getLogger("FacebookInteractor").d("loginWithFacebook called!");

        // The response parameter is used only for its email inside these callbacks.
        final LoginResponseHandler loginResponseHandler = new LoginResponseHandler(WebService.LoginProvider.Facebook, this.context) {
            @Override
            public final void handleLoginResponse(final LoginV2Response loginResponse) {
                // Copies the Facebook email into the session account; this expects userAccount to
                // be non-null.
                final UserAccount userAccount = UserSession.getInstance().userAccount;
                userAccount.setEmail(response.getEmail());
            }

            @Override
            public final void onRegistrationStatus(final boolean loggedIn) {
                // The loggedIn flag is ignored; false is passed here and true after a completed
                // registration.
                FacebookLoginInteractor.this.handleLoginResult(false);
            }

            @Override
            public final void showLoginError(final int titleResId, final int messageResId, final int statusCode, final LoginV2Response loginV2Response) {
                FacebookLoginInteractor.this.handleLoginError(statusCode, response.getEmail());
            }
        };

        final String accessToken = CredentialStore.getInstance(this.context).getToken();
        // The token comes from CredentialStore and is null if no authorization stored one.
        WebService.loginUser(null, new FacebookLoginTransformer(accessToken), loginResponseHandler);
    }

    /**
     * Waits for the avatar download before it registers, so it blocks the calling thread until the
     * download finishes or fails.
     */
    public final void registerWithFacebook(final FacebookMeResponse meResponse) {
        Logger.getLogger("FacebookInteractor").d("LRH registerWithFacebook called!");
        final RegisterUserRequest registerUserRequest = new RegisterUserRequest();

        // Without a profile there is nothing to register, so this fails straight away.
        if (meResponse == null) {
            this.resultSubject.onNext(new LoginMessage(LoginMessage.ResultType.REGISTRATION_FAILED));
            return;
        }

        // Normalizes gender without regard to case: "male" or "M" becomes M, "female" or "F"
        // becomes F, and anything else, including null, stays empty.
        String gender = "";
        if (meResponse.getGender() != null) {
            if (meResponse.getGender().equalsIgnoreCase("male") || meResponse.getGender().equalsIgnoreCase("M")) {
                gender = "M";
            } else if (meResponse.getGender().equalsIgnoreCase("female") || meResponse.getGender().equalsIgnoreCase("F")) {
                gender = "F";
            }
        }

        final String countryCode = CommonUtils.getNetworkCountry(this.context);
        final UserData userData = new UserData();
        userData.setFirstName(meResponse.getFirstName());
        userData.setLastName(meResponse.getLastName());
        userData.setGender(gender);

        if (meResponse.getBirthday() != null) {
            // Adds the default time zone's offset at that instant. For example, in a zone at
            // UTC+2, a birthday at 22:00 UTC the evening before becomes 00:00 UTC of the local
            // day.
            final long birthday = meResponse.getBirthday().getTimeInMillis() + TimeZone.getDefault().getOffset(meResponse.getBirthday().getTimeInMillis());
            userData.setBirthday(birthday);
        }

        userData.setLocale(Locale.getDefault().toString());
        userData.setCountryCode(countryCode);

        byte unit;
        // Unit 0 is chosen when RegistrationActivity treats the country as other, and 1 otherwise.
        if (RegistrationActivity.isOtherCountry(countryCode)) {
            unit = 0;
        } else {
            unit = 1;
        }
        userData.setUnit(unit);
        // The data is marked as terms accepted here; the actual check against UserSession happens
        // in registerWithFacebookAndImage.
        userData.setAgbAccepted(true);
        userData.setTimeZone(TimeZone.getDefault().getID());

        // An OAuth2.0 token is attached only when the stored token is neither null nor empty.
        if (CredentialStore.getInstance(this.context).getToken() != null && !CredentialStore.getInstance(this.context).getToken().equals("")) {
            registerUserRequest.setTokenType("OAuth2.0");
            registerUserRequest.setAccessToken(CredentialStore.getInstance(this.context).getToken());
        }

        registerUserRequest.setUserData(userData);
        final RegistrationTask2 registrationTask = new RegistrationTask2(this.context);
        // The listener must be set before registerUser runs in registerWithFacebookAndImage.
        registrationTask.listener = new RegistrationTask2.RegistrationListener() {
            @Override
            public final void onRegistrationSucceeded() {
                FacebookLoginInteractor.this.handleLoginResult(true);
            }

            @Override
            public final void onRegistrationFailed(final int statusCode, final RegistrationResult registrationResult) {
                AuthTracker.trackRegistrationError(statusCode, "facebook");

                LoginMessage.ResultType resultType;

                // Maps task results to messages: SERVER_ERROR becomes LOGIN_ERROR_UNAUTHORIZED,
                // USER_ALREADY_EXISTS becomes LOGIN_ERROR_CONFLICTING_USER, and any result not
                // listed becomes REGISTRATION_FAILED.
                switch (registrationResult) {
                    case NO_INTERNET: {
                        resultType = LoginMessage.ResultType.NO_INTERNET;
                        break;
                    }
                    case SERVER_ERROR: {
                        resultType = LoginMessage.ResultType.LOGIN_ERROR_UNAUTHORIZED;
                        break;
                    }
                    case USER_ALREADY_EXISTS: {
                        resultType = LoginMessage.ResultType.LOGIN_ERROR_CONFLICTING_USER;
                        break;
                    }
                    default: {
                        resultType = LoginMessage.ResultType.REGISTRATION_FAILED;
                        break;
                    }
                }

                final LoginMessage resultMessage;
                if (resultType == LoginMessage.ResultType.LOGIN_ERROR_CONFLICTING_USER) {
                    // The email comes from the meResponse field, not from this method's parameter.
                    resultMessage = new LoginMessage(resultType, 2, FacebookLoginInteractor.this.meResponse.getEmail());
                } else {
                    resultMessage = new LoginMessage(resultType);
                }
                FacebookLoginInteractor.this.resultSubject.onNext(resultMessage);
            }
        };
        final long facebookUserId = meResponse.getId();
        // The long id is formatted in decimal, and a square 800-pixel picture is requested.
        final String url = String.format("https://graph.facebook.com/%s/picture?width=800&height=800", facebookUserId);
        // Stays null when the download throws, so no avatar is set.
        String filePath = null;
        // Registration goes on in every case, without an avatar if loading it failed
        try {
            // The downloaded file's local path is used as the avatar URL.
            filePath = ImageLoader.with(this.context).as(String.class).load(url).download().get().getPath();
        } catch (InterruptedException e) {
            Logger.getLogger("FacebookInteractor").e(e, "Load User Avatar in Backgorund");
        } catch (ExecutionException e) {
            Logger.getLogger("FacebookInteractor").e(e, "Load User Avatar in Backgorund");
        } finally {
            registerWithFacebookAndImage(meResponse, registrationTask, registerUserRequest, filePath);
        }
    }

    /**
     * Fills in email, avatar, and any valid stored birthday and gender, then either sends the
     * request or asks the user for the missing fields.
     */
    private void registerWithFacebookAndImage(final FacebookMeResponse meResponse, final RegistrationTask2 registrationTask, final RegisterUserRequest registerUserRequest, final String imagePath) {
        Logger.getLogger("FacebookInteractor").d("LRH registerWithFacebookAndImage called");
        final UserData userData = registerUserRequest.getUserData();

        // An empty or null path leaves any existing avatar URL unchanged.
        if (!TextUtils.isEmpty(imagePath)) {
            userData.setAvatarUrl(imagePath);
        }

        if (!TextUtils.isEmpty(meResponse.getEmail())) {
            userData.setEmail(meResponse.getEmail());
        }

        // A valid birthday or gender from the data passed to the constructor replaces the one
        // derived from Facebook.
        if (Validation.isValidBirthday(this.userData != null ? this.userData.getBirthday() : null)) {
            userData.setBirthday(this.userData != null ? this.userData.getBirthday() : null);
        }

        if (Validation.isValidGender(this.userData != null ? this.userData.getGender() : null)) {
            userData.setGender(this.userData != null ? this.userData.getGender() : null);
        }

        // Registration proceeds only when the email is non-empty and both birthday and gender pass
        // validation. For example, an empty gender sends the user to the missing-data form.
        if (!TextUtils.isEmpty(meResponse.getEmail()) && Validation.isValidBirthday(userData.getBirthday()) && Validation.isValidGender(userData.getGender())) {
            final boolean termsAccepted = UserSession.getInstance().termsAccepted.get();

            // If terms are not yet accepted, handleTermsNotAccepted runs and no request is sent.
            if (!termsAccepted) {
                this.handleTermsNotAccepted();
                return;
            }

            registrationTask.imagePath = imagePath;
            // The email is set on the request itself as well as on the user data.
            registerUserRequest.setEmail(meResponse.getEmail());
            registrationTask.registerUserRequest = registerUserRequest;
            registrationTask.registerUser();
        } else {
            // The form is prefilled with whatever was collected so far, including the downloaded
            // avatar path.
            final RegistrationData registrationData = new RegistrationData(userData.getFirstName(), userData.getLastName(), userData.getEmail(), userData.getBirthday(), userData.getGender(), 2, userData.getAvatarUrl());
            this.resultSubject.onNext(new LoginMessage(LoginMessage.ResultType.REGISTRATION_MISSING_USER_DATA, registrationData));
        }
    }
}
