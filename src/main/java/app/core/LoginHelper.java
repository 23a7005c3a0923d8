/*
 * Drives an activity's login through Google, Facebook, a DocomoAuthActivity web flow, email and
 * password, or an existing device account. Each entry point checks connectivity and shows
 * progress, then calls a WebService login with a LoginResponseHandler subclass. That handler
 * stores session values, records analytics and saves a credential through SmartLockHelper, whose
 * onCredentialSaved callback either opens registration or continues with onLoginStarted.
 * onLoginStarted takes the next step from the pendingSteps queue, and when the queue is empty it
 * finishes the login, starts the post-login screens and closes the activity. UI feedback is posted
 * as the small ShowProgress, HideProgress, ErrorMessage, ErrorDialog and ConflictDialog runnables.
 * The host activity must forward onActivityResult to onActivityResult2.
 */
package app.core;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.android.gms.auth.api.credentials.Credential;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.login.sso.ui.SsoMultiUserActivity;
import com.dradatro.android.common.ui.activities.DocomoAuthActivity;
import com.dradatro.android.common.ui.activities.RegistrationActivity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Implements the top-level app.core.LoginListener, which is a different type from the nested
 * LoginHelper.LoginListener that the listener field holds.
 */
@Deprecated
public final class LoginHelper implements app.core.LoginListener, SmartLockHelper.CredentialCallbacks {

    /**
     * Set by onFacebookLogin; onActivityResult2 forwards activity results to CredentialStore only
     * while this is true, then clears it.
     */
    public boolean awaitingSsoResult;
    /**
     * When set, registerWithFacebookAndImage hands an incomplete Facebook sign-up to it instead of
     * starting RegistrationActivity.
     */
    public RegistrationCallback registrationCallback;
    /**
     * Set to true once the server accepts a login or a Facebook registration succeeds.
     */
    public boolean loginCompleted;
    /**
     * Sent to the tracking reporter on login and passed to RegistrationActivity as the
     * "lastScreenShown" extra.
     */
    public String lastScreen = "0.direct_login";
    /**
     * Passed to PostLoginFlowHelper.startPostLoginActivities when the login is finished.
     */
    public boolean isSsoLogin = true;
    /**
     * Forwarded to RegistrationActivity as the "useNewVersion" extra.
     */
    boolean useNewVersion = false;
    /**
     * UI callbacks read by the progress and error runnables; it may be null, and those runnables
     * check for that.
     */
    LoginListener listener;
    UserSession sessionManager;
    /**
     * Read from the session store in the constructor and read again when a Google account becomes
     * ready.
     */
    boolean rememberMe;
    GoogleConnector googleConnector;
    public SmartLockHelper credentialHelper;
    public Activity activity;
    /**
     * Steps to run after authentication; each onLoginStarted call polls one, and once the queue is
     * empty the login completes. It is filled only in the constructor, with loginStep.
     */
    private Queue<LoginCallbackRegistrar> pendingSteps;
    /**
     * The one queued step: it fetches user data and then reports back. The listener parameter here
     * is the LoginHelper that onLoginStarted passes in, and it shadows the field. Because
     * onLoginFinished also calls onLoginStarted, the queue moves on whether or not the fetch
     * completed.
     */
    private LoginCallbackRegistrar loginStep = new LoginCallbackRegistrar() {
        @Override
        public void addLoginListener(final app.core.LoginListener listener) {
            new UserHelper().fetchUserData(activity, completed -> {
                if (listener != null) {
                    if (completed) {
                        listener.onLoginStarted();
                    } else {
                        listener.onLoginFinished();
                    }
                }
            });
        }
    };

    /**
     * Order matters here: pendingSteps must exist before loginStep is added, and sessionManager
     * before rememberMe is read. The Google and Smart Lock helpers are bound to the given
     * activity.
     */
    public LoginHelper(final DradatroBaseFragmentActivity activity, final LoginListener f) {
        this.activity = activity;
        listener = f;
        pendingSteps = new LinkedBlockingQueue<>();
        sessionManager = UserSession.getInstance();
        rememberMe = sessionManager.rememberMeStore.getValue();
        googleConnector = new GoogleConnector(activity);
        credentialHelper = new SmartLockHelper(activity, this);

        // Only a pending request whose callback has permissionId 4 gets a new PermissionCallback;
        // any other pending request is left as it is.
        PermissionHelper permissionHelper = AppConfig2.getInstance().projectConfiguration.getPermissionHelper();
        // rebind a pending request for permission 4 to this activity
        if (permissionHelper.pendingRequest != null && permissionHelper.pendingRequest.callback != null
                && permissionHelper.pendingRequest.callback.permissionId == 4) {
            permissionHelper.pendingRequest.callback = new PermissionCallback(activity);
        }

        // Queued here so that the first onLoginStarted runs the user-data step before
        // completeLogin.
        pendingSteps.add(loginStep);
    }

    /**
     * Given to googleConnector.connect and set again in onActivityResult2, so the connector
     * reports to this helper after a returned activity result.
     */
    GoogleConnector.GoogleCallback googleCallback = new GoogleConnector.GoogleCallback() {
        @Override
        public void onConnected() {
            // Records only that the connection succeeded; the login itself continues in
            // onAccountReady.
            AnalyticsTracker2.recordMetric("google_connect", "User", true);
        }

        @Override
        public void onAccountReady(final String email, final String id, final String token) {
            // Read again here because the store may have changed since the constructor ran.
            rememberMe = sessionManager.rememberMeStore.getValue();
            // A blank address, or one starting with "0000-", is sent to the server as null.
            final String emailOrNull = !TextUtils.isEmpty(googleConnector.accountEmail) && !googleConnector
                    .accountEmail.startsWith("0000-")
                    ? googleConnector.accountEmail
                    : null;
            // The country is the network country, upper-cased independent of the device locale.
            WebService.loginV2(WebService.LoginProvider.GooglePlus,
                    new DocomoLoginRequest(id, token,
                            CommonUtils.getNetworkCountry(activity).toUpperCase(Locale.ROOT),
                            emailOrNull),
                    new LoginResponseHandler(WebService.LoginProvider.GooglePlus, activity) {
                        @Override
                        public void showLoginError(int title, int message, int errorCode, LoginV2Response errorResponse) {
                            // Error 401 resets the connector and restarts onGoogleLogin from the
                            // beginning, which checks the network and the permission again and
                            // reconnects; progress stays shown.
                            if (errorCode == 401) {
                                googleConnector.reset();
                                LoginHelper.this.onGoogleLogin();
                            } else if (errorCode == 403) {
                                // Error 403 hides progress and tracks a conflict. The
                                // ConflictDialog is shown only when the response names a
                                // conflicting user and the email is not null; otherwise the user
                                // sees no message.
                                activity.runOnUiThread(new HideProgress(LoginHelper.this));

                                AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackLoginConflict
                                        (activity, 3);
                                if (errorResponse != null
                                        && errorResponse.getConflictingUser() != null
                                        && email != null) {
                                    activity.runOnUiThread(new ConflictDialog(LoginHelper.this,
                                            activity.getString(title),
                                            activity.getString(message, email),
                                            email,
                                            errorResponse.getConflictingUser().getConnectedProviders()));
                                }
                            } else {
                                // HideProgress is posted before the dialog, so both run on the UI
                                // thread in that order.
                                activity.runOnUiThread(new HideProgress(LoginHelper.this));
                                activity.runOnUiThread(new ErrorDialog(LoginHelper.this,
                                        activity.getString(title),
                                        activity.getString(message)));
                            }
                            // Tracked for every error code, including the 401 retry.
                            AuthTracker.trackLoginError(errorCode, "google_plus");
                        }

                        @Override
                        @SuppressWarnings("WrongConstant")
                        public void onRegistrationStatus(final boolean registered) {
                            AppConfig2.getInstance().projectConfiguration.getTrackingReporter()
                                    .trackLogin(activity, sessionManager.loginSourceStore.getValue(), lastScreen);

                            loginCompleted = true;
                            // A newly registered account is saved as NEW_USER_LOGIN, which makes
                            // onCredentialSaved go to the registration branch instead of
                            // continuing the queue.
                            final SmartLockHelper.LoginType loginType = registered ? SmartLockHelper.LoginType
                                    .NEW_USER_LOGIN
                                    : SmartLockHelper.LoginType.LOGIN;
                            // The Google email is saved as the credential id together with a
                            // Google account type; the flow continues when SmartLockHelper calls
                            // this helper's onCredentialSaved.
                            credentialHelper.saveCredential(new Credential.Builder(email)
                                            .setAccountType("https://accounts.google.com"), loginType);

                            if (registered) {
                                AnalyticsTracker2.recordMetric("registration", "User", true);
                            } else {
                                AnalyticsTracker2.recordMetric("login", "User", true);
                            }
                        }

                        @Override
                        public void handleLoginResponse(final LoginV2Response loginResponse) {
                            // The server's user id is stored as a Long.
                            sessionManager.userIdStore.set(Long.valueOf(loginResponse.getMe().getId().longValue()));
                            sessionManager.accountIdStore.set(email);

                            app.core.UserHelper userHelper = new app.core.UserHelper();
                            userHelper.applyUserData(activity, loginResponse.getMe());

                            // A shared timestamp is stored only when the session is not yet marked
                            // logged in and the connector holds an account email; the timestamp is
                            // derived from the current calendar year.
                            if (!sessionManager.loggedInStore.getValue() && !TextUtils.isEmpty(googleConnector
                                    .accountEmail)) {
                                final Calendar calendar = GregorianCalendar.getInstance();
                                final long timestamp = googleConnector.getTimestamp(calendar.get(Calendar.YEAR));
                                sessionManager.setSharedTimestamp(timestamp);
                            }

                            // The Google address fills the stored email only when it is empty, so
                            // an existing email is kept.
                            if (TextUtils.isEmpty(sessionManager.emailStore.getValue())) {
                                sessionManager.emailStore.set(googleConnector.emailAddress);
                            }
                        }
                    });
        }

        @Override
        public void onCancelled() {
            // Cancel, failure and dismiss each hide the progress that onGoogleLogin showed.
            activity.runOnUiThread(new HideProgress(LoginHelper.this));
        }

        @Override
        public void onFailure(final Exception e) {
            activity.runOnUiThread(new HideProgress(LoginHelper.this));
            // e.getMessage() may be null, and in that case null reaches onLoginError.
            activity.runOnUiThread(new ErrorMessage(LoginHelper.this, e.getMessage()));
            AnalyticsTracker2.recordMetric("google_connect", "User", false);
            AnalyticsTracker2.logEvent("user_google_connect_error");
        }

        @Override
        public void onDismissed() {
            activity.runOnUiThread(new HideProgress(LoginHelper.this));
        }
    };


    @Override
    public void onGoogleLogin() {
        // The shared preferences object is created on first use; the same guard comes before every
        // access in this class.
        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }

        // Marks the welcome tour as seen, which startSsoFlow later reads to decide on automatic
        // login.
        PreferenceHolder.userPreferences.hasSeenWelcomeTour.set(true);

        final PermissionHelper permissionHelper = AppConfig2.getInstance().projectConfiguration
                .getPermissionHelper();

        // The permission is checked before any network work, but it is requested only when a
        // network is present.
        final boolean permissionGranted = PermissionHelper.hasPermission(activity, permissionHelper
                .permissions.get(4));

        final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // When offline, only an error message is sent; no progress is shown, so none has to be
        // hidden.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            if (!permissionGranted) {
                // Without the permission, only the request is made here; no progress is shown and
                // no connection is started.
                permissionHelper.requestPermission(new PermissionCallback(activity), 4,
                        true);
            } else {
                // Progress is posted before connecting, so every Google callback that hides it has
                // something to hide.
                activity.runOnUiThread(new ShowProgress(LoginHelper.this));
                googleConnector.connect(googleCallback);
            }
        } else {
            final String message = activity.getString(AppResources.StringRes2.no_network);
            activity.runOnUiThread(new ErrorMessage(LoginHelper.this, message));
        }
    }

    @Override
    public void onFacebookLogin() {
        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }

        PreferenceHolder.userPreferences.hasSeenWelcomeTour.set(true);

        // Set before the network check, so that the next onActivityResult2 hands its result to
        // CredentialStore.
        awaitingSsoResult = true;
        final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            activity.runOnUiThread(new ShowProgress(LoginHelper.this));
            // The result comes back through facebookLoginListener, or through onActivityResult2 if
            // an activity is used.
            CredentialStore.getInstance(activity).authorize(activity, facebookLoginListener);

        } else {
            final String message = activity.getString(AppResources.StringRes2.no_network);
            activity.runOnUiThread(new ErrorMessage(LoginHelper.this, message));
        }
    }

    /**
     * On success the profile is requested with meResponseListener; on failure progress is hidden,
     * and analytics are recorded only when the user did not cancel.
     */
    private final FacebookLoginListener facebookLoginListener = new FacebookLoginListener() {
        @Override
        public void onLoginSucceeded(final String token, final long expires) {
            CredentialStore.getInstance(activity).requestMe(meResponseListener);
        }

        @Override
        public void onLoginFailed(final boolean canceled, final Exception exception) {
            activity.runOnUiThread(new HideProgress(LoginHelper.this));

            if (!canceled) {
                AnalyticsTracker2.recordMetric("facebook_connect", "User", false);
                AnalyticsTracker2.logException("user_facebook_connect_error", exception);
            }
        }
    };

    /**
     * Takes the Facebook profile and decides between sign-up and login with the user-exists check;
     * progress stays shown until a terminal branch hides it.
     */
    final FacebookApp.MeResponseListener meResponseListener = new FacebookApp.MeResponseListener() {
        @Override
        public void onSuccess(final FacebookMeResponse response) {
            // A null, empty or pattern-failing email is only logged with its reason; the flow goes
            // on with the same response either way.
            String email = response.getEmail();
            if (email == null) {
                AnalyticsTracker2.logEvent("login_facebook_email_invalid",
                        new EventParam("rt_login_fb_email_invalid_reason", "null"));
            } else if (email.equals("")) {
                AnalyticsTracker2.logEvent("login_facebook_email_invalid",
                        new EventParam("rt_login_fb_email_invalid_reason", "empty"));
            } else if (!EmailPatterns.EMAIL.matcher(email).matches()) {
                AnalyticsTracker2.logEvent("login_facebook_email_invalid",
                        new EventParam("rt_login_fb_email_invalid_reason", "invalid"));
            }

            // Checked by the Facebook id alone. A null response, or a null or false exists flag,
            // leads to registration; only an explicit true leads to login.
            WebService.checkUserExists(new CheckUserExistTransformer(null, response.getId()), new ResultListener2() {
                @Override
                public void onResult(int i, Object obj) {
                    CheckUserExistResponse checkUserExistResponse = (CheckUserExistResponse) obj;
                    if (checkUserExistResponse == null || checkUserExistResponse.getExists() == null
                            || !checkUserExistResponse.getExists()) {
                        Logger.forTag("SSO DAAM").debug("LRH registerWithFacebook called!");
                        final RegisterUserRequest registerUserRequest = new RegisterUserRequest();

                        String gender = "";
                        if (response == null) {
                            activity.runOnUiThread(new HideProgress(LoginHelper.this));
                            return;
                        }

                        // A null gender or "male" maps to "M" and "female" maps to "F"; any other
                        // value leaves the empty string.
                        if (response.getGender() == null || response.getGender().equals("male")) {
                            gender = "M";
                        } else if (response.getGender().equals("female")) {
                            gender = "F";
                        }

                        String countryCode = CommonUtils.getNetworkCountry(activity);

                        final UserData userData = new UserData();
                        userData.setFirstName(response.getFirstName());
                        userData.setLastName(response.getLastName());
                        userData.setGender(gender);
                        // The birthday is shifted by the default zone's offset at that instant;
                        // for example 0 ms with a +1 h zone gives 3,600,000 ms.
                        if (response.getBirthday() != null) {
                            userData.setBirthday(response.getBirthday().getTimeInMillis() + TimeZone.getDefault()
                                    .getOffset(response.getBirthday().getTimeInMillis()));
                        }
                        userData.setLocale(Locale.getDefault().toString());
                        userData.setCountryCode(countryCode);
                        // Unit 0 for countries that isOtherCountry accepts, 1 for all others.
                        userData.setUnit((byte) (RegistrationActivity.isOtherCountry(countryCode) ? 0 : 1));
                        userData.setAgbAccepted(false);
                        userData.setTimeZone(TimeZone.getDefault().getID());

                        // The OAuth token is attached only when CredentialStore holds a non-empty
                        // one.
                        if (CredentialStore.getInstance(activity).getToken() != null &&
                                !CredentialStore.getInstance(activity).getToken().equals("")) {
                            registerUserRequest.setTokenType("OAuth2.0");
                            registerUserRequest.setAccessToken(CredentialStore.getInstance(activity).getToken());
                        }

                        registerUserRequest.setUserData(userData);

                        final UserRegistrationHelper registrationHelper = new UserRegistrationHelper(activity);
                        // On success, a missing email skips Smart Lock and calls
                        // onCredentialSaved(NEW_USER_LOGIN) directly; otherwise the credential
                        // save triggers that same callback later.
                        registrationHelper.listener = new UserRegistrationHelper.RegistrationListener() {
                            @Override
                            public void onRegistrationSuccess() {
                                loginCompleted = true;

                                if (TextUtils.isEmpty(response.getEmail())) {
                                    onCredentialSaved(SmartLockHelper.LoginType.NEW_USER_LOGIN);
                                } else {
                                    credentialHelper.saveCredential(new Credential.Builder(response.getEmail())
                                                    .setAccountType("https://www.facebook.com"),
                                            SmartLockHelper.LoginType.NEW_USER_LOGIN);
                                }

                                AnalyticsTracker2.recordMetric("registration", "User", true);
                            }

                            @Override
                            public void onRegistrationError(final int errorCode) {
                                // A failed registration hides progress and is tracked, with no
                                // message shown to the user.
                                activity.runOnUiThread(new HideProgress(LoginHelper.this));
                                AuthTracker.trackRegistrationError(errorCode, "facebook");
                            }
                        };

                        // The avatar URL is built from the Facebook id and asks for an 800 by 800
                        // picture.
                        final String avatarUrl = String.format("https://graph.facebook.com/%s/picture?width=800&height=800", response
                                .getId());
                        // If the activity is already finishing, the avatar download and the rest
                        // of the sign-up are not started.
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageRequestManager requestManager = ImageLoader.with(activity.getApplicationContext());
                                    ImageTypeRequest request = (ImageTypeRequest) requestManager
                                            .fromClass(String.class).load(avatarUrl);
                                    // Both outcomes go on to registration; a failed download
                                    // passes a null photo path, so the user registers without an
                                    // avatar.
                                    ImageListener target = new ImageListener() {
                                        @Override
                                        public void onResourceReady(final Object resource, final ImageInfo info) {
                                            // The download targets File.class, so the loaded
                                            // resource is a File and its absolute path is passed
                                            // on.
                                            final String photoPath = ((File) resource).getAbsolutePath();
                                            registerWithFacebookAndImage(LoginHelper.this, response, registrationHelper,
                                                    registerUserRequest, photoPath);
                                        }

                                        @Override
                                        public void onLoadFailed(Exception exception,
                                                                 Drawable errorDrawable) {
                                            registerWithFacebookAndImage(LoginHelper.this, response, registrationHelper,
                                                    registerUserRequest, null);
                                        }
                                    };
                                    // download the avatar as a file
                                    new DownloadRequest<>(File.class, request, request.streamLoader, InputStream.class,
                                            File.class, request.requestOptions).asDownload().into(target);
                                }
                            });
                        }
                    } else {
                        // The user already exists, so this branch logs in with the stored Facebook
                        // token instead of registering.
                        Logger.forTag("SSO DAAM").debug("loginWithFacebook called!");
                        WebService.loginUser(null, new FacebookLoginTransformer(CredentialStore.getInstance
                                (activity).getToken()), new LoginResponseHandler(WebService.LoginProvider.Facebook, activity) {
                            @Override
                            public void showLoginError(int title, int message, int errorCode, LoginV2Response errorResponse) {
                                activity.runOnUiThread(new HideProgress(LoginHelper.this));

                                // A 403 message is formatted with the Facebook email and is not
                                // tracked; all other codes use the plain message and are tracked.
                                if (errorCode == 403) {
                                    activity.runOnUiThread(new ErrorDialog(LoginHelper.this,
                                            activity.getString(title),
                                            activity.getString(message, response.getEmail())));
                                } else {
                                    activity.runOnUiThread(new ErrorDialog(LoginHelper.this,
                                            activity.getString(title),
                                            activity.getString(message)));
                                    AuthTracker.trackLoginError(errorCode, "facebook");
                                }
                            }

                            @Override
                            public void onRegistrationStatus(boolean registered) {
                                sessionManager.rememberMeStore.getValue();

                                AppConfig2.getInstance().projectConfiguration.getTrackingReporter()
                                        .trackLogin(activity, sessionManager.loginSourceStore.getValue(), lastScreen);

                                loginCompleted = true;

                                // Without an email there is no Smart Lock credential to save, so
                                // the LOGIN callback is called directly and the queue continues.
                                if (TextUtils.isEmpty(response.getEmail())) {
                                    onCredentialSaved(SmartLockHelper.LoginType.LOGIN);
                                } else {
                                    credentialHelper.saveCredential(new Credential.Builder(response.getEmail())
                                                    .setAccountType("https://www.facebook.com"),
                                            SmartLockHelper.LoginType.LOGIN);
                                }

                                AnalyticsTracker2.recordMetric("login", "User", true);

                            }

                            @Override
                            public void handleLoginResponse(LoginV2Response loginResponse) {
                                // The account id becomes the Facebook email, which may be null or
                                // empty here.
                                sessionManager.accountIdStore.set(response.getEmail());
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, Exception error, String message) {
                    // A failed existence check only hides progress.
                    activity.runOnUiThread(new HideProgress(LoginHelper.this));
                }
            });
            // Recorded as soon as the profile arrives, before the existence check replies.
            AnalyticsTracker2.recordMetric("facebook_connect", "User", true);
        }

        @Override
        public void onError(int errorCode) {
            // Profile request errors hide progress and log the error code.
            activity.runOnUiThread(new HideProgress(LoginHelper.this));
            EventParam errorCodeParam = new EventParam("rt_user_connect_error_code", errorCode);
            AnalyticsTracker2.recordMetric("facebook_connect", "User", false);
            AnalyticsTracker2.logEvent("user_facebook_connect_error", errorCodeParam);
        }
    };

    /**
     * With both an email and a birthday, the request is registered directly through
     * registrationHelper. Otherwise progress is hidden and the partial request goes to
     * registrationCallback or to RegistrationActivity with request code 0; that activity's
     * RESULT_OK reaches finishLogin through onActivityResult2.
     */
    static void registerWithFacebookAndImage(final LoginHelper loginHelper,
                                             final FacebookMeResponse response, UserRegistrationHelper registrationHelper,
                                             final RegisterUserRequest registerUserRequest, String photoUri) {
        Logger.forTag("SSO DAAM").debug("LRH registerWithFacebookAndImage called");
        if (TextUtils.isEmpty(response.getEmail()) || response.getBirthday() == null) {
            loginHelper.activity.runOnUiThread(new HideProgress(loginHelper));

            if (!TextUtils.isEmpty(response.getEmail())) {
                registerUserRequest.setEmail(response.getEmail());
            }
            if (response.getBirthday() != null) {
                // In this branch the birthday is present only when the email is missing, and it is
                // then replaced by the raw milliseconds without the offset added earlier.
                registerUserRequest.getUserData().setBirthday(response.getBirthday().getTimeInMillis());
            }

            if (loginHelper.registrationCallback != null) {
                loginHelper.registrationCallback.onRegisterRequest(registerUserRequest, photoUri);
            } else {
                final Intent databaseIntent = new Intent(loginHelper.activity, RegistrationActivity.class);
                databaseIntent.putExtra("lastScreenShown", loginHelper.lastScreen);
                databaseIntent.putExtra("facebookRequest", registerUserRequest);
                databaseIntent.putExtra("avatarUrl", photoUri);
                databaseIntent.putExtra("useNewVersion", loginHelper.useNewVersion);
                loginHelper.activity.startActivityForResult(databaseIntent, 0);
            }
        } else {
            // photoUri may be null after a failed avatar download.
            registrationHelper.photoPath = photoUri;
            registerUserRequest.setEmail(response.getEmail());
            registrationHelper.registerUserRequest = registerUserRequest;
            registrationHelper.register();
        }
    }

    @Override
    public void onDocomoLogin() {
        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }

        PreferenceHolder.userPreferences.hasSeenWelcomeTour.set(true);

        final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            activity.runOnUiThread(new ShowProgress(LoginHelper.this));

            // CookieSyncManager must exist before CookieManager on SDK 18 and lower; clearing all
            // cookies makes the web sign-in start without an old session.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                CookieSyncManager.createInstance(activity);
            }
            CookieManager.getInstance().removeAllCookie();
            final Intent intent = new Intent(activity, DocomoAuthActivity.class);
            activity.startActivityForResult(intent, 101);
        } else {
            final String ds = activity.getString(AppResources.StringRes2.no_network);
            activity.runOnUiThread(new ErrorMessage(LoginHelper.this, ds));
        }
    }

    @Override
    public void onEmailLogin(final String email, final String password) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService
                        (Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            activity.runOnUiThread(new ShowProgress(LoginHelper.this));
            // The CredentialStore session is logged out before the email login starts.
            CredentialStore.getInstance(activity).logout();
            WebService.loginUser(new EmailLoginTransformer(email, password), null,
                    new LoginResponseHandler(WebService.LoginProvider.Dradatro, activity) {
                        @Override
                        public void showLoginError(int title, int message, int errorCode, LoginV2Response errorResponse) {
                            activity.runOnUiThread(new HideProgress(LoginHelper.this));

                            if (errorCode == 403) {
                                activity.runOnUiThread(new ErrorMessage(LoginHelper.this,
                                        activity.getString(message, email)));
                            } else {
                                activity.runOnUiThread(new ErrorMessage(LoginHelper.this,
                                        activity.getString(message)));
                            }
                            AuthTracker.trackLoginError(errorCode, "dradatro");
                        }

                        @Override
                        @SuppressWarnings("WrongConstant")
                        public void onRegistrationStatus(final boolean registered) {
                            AppConfig2.getInstance().projectConfiguration.getTrackingReporter()
                                    .trackLogin(activity, sessionManager.loginSourceStore.getValue(), lastScreen);

                            loginCompleted = true;
                            // Email and password are saved as a LOGIN credential, so
                            // onCredentialSaved goes on to onLoginStarted.
                            credentialHelper.saveCredential(new Credential.Builder(email)
                                    .setPassword(password), SmartLockHelper.LoginType.LOGIN);

                            if (registered) {
                                AnalyticsTracker2.recordMetric("registration", "User", true);
                            } else {
                                AnalyticsTracker2.recordMetric("login", "User", true);
                            }
                        }

                        @Override
                        public void handleLoginResponse(final LoginV2Response loginResponse) {
                            // For email logins the account id is the typed email.
                            sessionManager.accountIdStore.set(email);
                        }
                    });

        } else {
            final String message = activity.getString(AppResources.StringRes2.no_network);
            activity.runOnUiThread(new ErrorMessage(LoginHelper.this, message));
        }
    }

    /**
     * Logs in with the active device account, if there is one.
     */
    public final boolean loginWithAccount() {
        // Returns false, with no progress and no login, when no active device account exists.
        // Otherwise it logs in with that account, refreshes the UI, shows progress and runs the
        // step queue through onLoginStarted, then returns true.
        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }

        PreferenceHolder.userPreferences.hasSeenWelcomeTour.set(true);

        final DeviceAccountHandler deviceAccountHandler = DeviceAccountHandler.getInstance(activity);
        boolean deviceAccountAvailable;

        final Account accountToUse = deviceAccountHandler.getActiveAccount();
        if (accountToUse != null) {
            deviceAccountHandler.activeAccount = accountToUse;
            deviceAccountAvailable = true;
        } else {
            deviceAccountAvailable = false;
        }

        if (deviceAccountAvailable) {
            DeviceAccountHandler.getInstance(activity).loginUsingActiveDeviceAccount2(true);
            AppConfig2.getInstance().projectConfiguration.updateUi(activity.getApplicationContext());
        } else {
            return false;
        }

        activity.runOnUiThread(new ShowProgress(LoginHelper.this));
        onLoginStarted();
        return true;
    }


    /**
     * User data is fetched here only when isFirstViewAfterLogin is false, and completeLogin sets
     * it to true first, so that path skips the fetch. The activity is finished after the
     * post-login activities have been started.
     */
    private void finishLogin(boolean fromRegistration) {
        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }

        if (!PreferenceHolder.userPreferences.isFirstViewAfterLogin.get()) {
            new UserHelper().fetchUserData(activity, null);
        }

        new PostLoginFlowHelper(activity).startPostLoginActivities(isSsoLogin, fromRegistration);
        activity.finish();
    }

    @Override
    public void onCredentialSaved(SmartLockHelper.LoginType loginType) {
        DeviceAccountHandler.getInstance(activity).refreshing = false;

        // Every login type notifies loginSubject with 0 before branching.
        sessionManager.loginSubject.onNext(0);

        if (loginType == SmartLockHelper.LoginType.NEW_USER_LOGIN) {
            AppConfig2.getInstance().projectConfiguration.getTrackingReporter()
                    .trackRegistration(sessionManager.loginSourceStore.getValue());

            final AppStartConfig appStartConfig = AppConfig2.getInstance().projectConfiguration
                    .getAppStartConfiguration();
            // A null start-screen list counts the same as an empty one.
            if (appStartConfig.getStartScreens() == null || appStartConfig.getStartScreens().size() == 0) {
                final Intent registrationActivityIntent = new Intent(activity, RegistrationActivity.class);

                registrationActivityIntent.putExtra("updateOnly", true);
                registrationActivityIntent.putExtra("lastScreenShown", lastScreen);
                registrationActivityIntent.putExtra("useNewVersion", useNewVersion);

                activity.startActivityForResult(registrationActivityIntent, 0);

                // Progress is hidden here because this path waits for RegistrationActivity instead
                // of finishing.
                activity.runOnUiThread(new HideProgress(this));

            } else {
                // fromRegistration is true when the stored login source equals 5 or 2, or when the
                // session reports a new user.
                boolean fromRegistration =
                        sessionManager.loginSourceStore.getValue().equals(5)
                                || sessionManager.isNewUser()
                                || sessionManager.loginSourceStore.getValue().equals(2);

                finishLogin(fromRegistration);
            }

        } else if (loginType == SmartLockHelper.LoginType.REGISTRATION) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            onLoginStarted();
        }
    }

    @Override
    public void onLoginFinished() {
        onLoginStarted();
    }

    /**
     * Sets isFirstViewAfterLogin before finishLogin, which makes finishLogin skip its own
     * user-data fetch.
     */
    private void completeLogin() {
        if (PreferenceHolder.userPreferences == null) {
            PreferenceHolder.userPreferences = new UserPreferences();
        }

        PreferenceHolder.userPreferences.isFirstViewAfterLogin.set(true);
        finishLogin(false);
    }

    @Override
    public void onLoginStarted() {
        if (!pendingSteps.isEmpty()) {
            LoginCallbackRegistrar nextStep = pendingSteps.poll();
            nextStep.addLoginListener(this);
        } else {
            completeLogin();
        }
    }

    /**
     * Fails with an error dialog unless the profile and both tokens are present, although only the
     * refresh token and the profile's user id are sent to the server.
     */
    private void loginDocomo(final DocomoAuthActivity.DocomoProfile profile, final String accessToken,
                             final String refreshToken) {

        if (profile == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            final String title = activity.getString(AppResources.StringRes2.docomo_connect_error_docomo_unreachable_title);
            final String message = activity.getString(AppResources.StringRes2.docomo_connect_error_docomo_unreachable_message);
            activity.runOnUiThread(new ErrorDialog(LoginHelper.this, title, message));
            // The ErrorDialog is posted before HideProgress, so it appears before progress is
            // hidden.
            activity.runOnUiThread(new HideProgress(LoginHelper.this));
            return;
        }

        // Shown again before the server call; onDocomoLogin showed it before the browser step.
        activity.runOnUiThread(new ShowProgress(LoginHelper.this));

        WebService.loginV2(WebService.LoginProvider.Docomo, new DocomoLoginRequest(profile.userId, refreshToken,
                        CommonUtils.getNetworkCountry(activity).toUpperCase(Locale.ROOT), null),
                new LoginResponseHandler(WebService.LoginProvider.Docomo, activity) {
                    @Override
                    public void handleLoginResponse(LoginV2Response loginResponse) {
                        // Stores the user id, marks the session as a Docomo login and keeps the
                        // profile email before the user data is applied.
                        sessionManager.userIdStore.set(Long.valueOf(loginResponse.getMe().getId().longValue()));
                        sessionManager.docomoLogin.set(true);
                        sessionManager.docomoEmailStore.set(profile.email);

                        app.core.UserHelper userHelper = new app.core.UserHelper();
                        userHelper.applyUserData(activity, loginResponse.getMe());
                    }

                    @Override
                    public void showLoginError(int title, int message, int errorCode, LoginV2Response errorResponse) {
                        AuthTracker.trackLoginError(errorCode, "docomo");

                        // Error 401 restarts onDocomoLogin, which clears cookies and opens the
                        // auth activity again.
                        if (errorCode == 401) {
                            onDocomoLogin();
                        } else if (errorCode == 403) {
                            activity.runOnUiThread(new HideProgress(LoginHelper.this));
                            AppConfig2.getInstance()
                                    .projectConfiguration
                                    .getTrackingReporter()
                                    .trackLoginConflict(activity, 5);
                            if (errorResponse != null && errorResponse.getConflictingUser() != null && profile != null) {
                                activity.runOnUiThread(new ConflictDialog(LoginHelper.this,
                                        activity.getString(title),
                                        activity.getString(message, profile.email),
                                        profile.email,
                                        errorResponse.getConflictingUser().getConnectedProviders()));
                            }
                        } else {
                            activity.runOnUiThread(new HideProgress(LoginHelper.this));
                            activity.runOnUiThread(new ErrorDialog(LoginHelper.this,
                                    activity.getString(title),
                                    activity.getString(message)));
                        }
                    }

                    @Override
                    @SuppressWarnings("WrongConstant")
                    public void onRegistrationStatus(final boolean registered) {
                        // store refresh token for later use
                        DeviceAccountHandler.getInstance(activity).storeUserData("docomo_refresh_token", refreshToken);
                        AppConfig2.getInstance().projectConfiguration.getTrackingReporter()
                                .trackLogin(activity, sessionManager.loginSourceStore.getValue(), lastScreen);

                        loginCompleted = true;
                        // Defaults to LOGIN; a new registration switches it to NEW_USER_LOGIN so
                        // that onCredentialSaved opens the registration branch.
                        SmartLockHelper.LoginType loginType = SmartLockHelper.LoginType.LOGIN;
                        if (registered) {
                            loginType = SmartLockHelper.LoginType.NEW_USER_LOGIN;
                            AnalyticsTracker2.recordMetric("registration", "User", true);
                        } else {
                            AnalyticsTracker2.recordMetric("login", "User", true);
                        }

                        // The profile email is the credential id, with an account type set for
                        // this provider.
                        credentialHelper.saveCredential(new Credential.Builder(profile.email)
                                        .setAccountType("https://www.nttdocomo.co.jp"),
                                loginType);
                    }
                });
    }

    /**
     * Must be called from the activity which uses this LoginHelper, in the activity's onActivityResult().
     * It passes the result on to the GoogleConnector and the Facebook login to continue the login process.
     */
    public final void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Every result is offered to CredentialStore (only while waiting), the Google connector
        // and Smart Lock before the request code is handled here.
        if (awaitingSsoResult) {
            CredentialStore.getInstance(activity).onActivityResult(activity, requestCode, resultCode, data);
            awaitingSsoResult = false;
        }

        if (googleConnector != null) {
            googleConnector.setCallback(googleCallback);
            googleConnector.handleActivityResult(requestCode, resultCode);
        }
        if (credentialHelper != null) {
            credentialHelper.onActivityResult(requestCode, resultCode, data);
        }

        // 101 is DocomoAuthActivity, 0 is RegistrationActivity and 362 is SsoMultiUserActivity
        // from startSsoFlow; other codes are ignored.
        switch (requestCode) {
            case 101:

                // From DocomoAuthActivity: result 2 shows an error dialog and logs the error code,
                // 1 carries the profile and tokens on to loginDocomo, and 3 only hides progress.
                if (resultCode == 2) {
                    activity.runOnUiThread(new HideProgress(LoginHelper.this));
                    final int mErrorCode = data.getIntExtra("errorCode", -1);
                    final String mErrorMessage = data.getStringExtra("errorMessage");

                    final String title = activity.getString(AppResources.StringRes2
                            .docomo_connect_error_docomo_unreachable_title);
                    final String message = activity.getString(AppResources.StringRes2
                            .docomo_connect_error_docomo_unreachable_message);
                    activity.runOnUiThread(new ErrorDialog(LoginHelper.this, title, message));
                    EventParam errorCodeParam = new EventParam("rt_user_connect_error_code", mErrorCode);

                    AnalyticsTracker2.recordMetric("docomo_connect", "User", false);
                    AnalyticsTracker2.logEvent("user_docomo_connect_error", errorCodeParam);
                } else if (resultCode == 1) {
                    final DocomoAuthActivity.DocomoProfile profile = (DocomoAuthActivity.DocomoProfile) data
                            .getSerializableExtra("docomoProfile");
                    final String accessToken = data.getStringExtra("accessToken");
                    final String refreshToken = data.getStringExtra("refreshToken");

                    AnalyticsTracker2.recordMetric("docomo_connect", "User", true);
                    loginDocomo(profile, accessToken, refreshToken);
                } else if (resultCode == 3) {
                    activity.runOnUiThread(new HideProgress(LoginHelper.this));
                }
                break;
            case 0:
                // returning from RegistrationActivity
                if (resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK finishes the login; any other result leaves the activity
                    // open.
                    finishLogin(false);
                }
                break;
            case 362:
                // Progress is shown and the step queue runs whatever result code the multi-user
                // screen returned.
                activity.runOnUiThread(new ShowProgress(LoginHelper.this));
                onLoginStarted();
                break;
        }
    }

    /**
     * Returns true when it has started a flow: the multi-user screen, account linking, or
     * automatic login with the device account. Returns false when the normal login UI should stay.
     */
    public final boolean startSsoFlow() {
        boolean userDetected = false;

        // 1. not logged in, but a device account exists
        if (!UserSession.getInstance().isLoggedIn() && SsoUtil.hasDeviceAccount(activity)) {
            if (PreferenceHolder.userPreferences == null) {
                PreferenceHolder.userPreferences = new UserPreferences();
            }
            // Automatic login happens only for users who have already passed the welcome tour.
            if (PreferenceHolder.userPreferences.hasSeenWelcomeTour.get()) {
                userDetected = true;
                AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackEvent(activity, "sso_login",
                        "sso_user_logged_in_automatically", null, null);
            }
        }

        if (!userDetected) {
            // 2. this activity is used for re-login or for adding new users
            if (SsoUtil.needsRelogin(activity)) {
                activity.startActivityForResult(new Intent(activity, SsoMultiUserActivity.class), 362);
                return true;
            }

            // 3. add the current user to the account manager
            if (SsoUtil.needsAccountLinking(activity)) {
                final DeviceAccountHandler deviceAccountHandler = DeviceAccountHandler.getInstance(activity);
                // The account is added with the email stored in the profile state, before that
                // state is cleared below.
                deviceAccountHandler.addDeviceAccount(UserSession.getInstance().profileState.getEmail());

                if (PreferenceHolder.userPreferences == null) {
                    PreferenceHolder.userPreferences = new UserPreferences();
                }

                PreferenceHolder.userPreferences.hasSeenWelcomeTour.set(true);

                // Clears the stored profile entry, its cached value and the loaded flag, so the
                // profile is not served from the old state.
                ProfileState profileState = UserSession.getInstance().profileState;
                profileState.preferences.editor().remove(profileState.key);
                profileState.cachedValue = null;
                profileState.loaded = false;
                activity.runOnUiThread(new ShowProgress(LoginHelper.this));
                onLoginStarted();

                return true;
            }

            // 4. unlinked device account: log out and check again
            if (SsoUtil.hasUnlinkedDeviceAccount(activity)) {
                new UserHelper().logout2(activity, false);
                // After the logout, the device account is checked again to decide on automatic
                // login.
                userDetected = SsoUtil.hasDeviceAccount(activity);
            }
        }

        // 5. clear the stored profile value if one is set
        ProfileState profileState = UserSession.getInstance().profileState;
        // Reached by every path that has not returned yet, and runs only when a profile email is
        // stored.
        if (!TextUtils.isEmpty(profileState.getEmail())) {
            profileState.preferences.editor().remove(profileState.key);
            profileState.cachedValue = null;
            profileState.loaded = false;
            if (PreferenceHolder.userPreferences == null) {
                PreferenceHolder.userPreferences = new UserPreferences();
            }
            PreferenceHolder.userPreferences.hasSeenWelcomeTour.set(true);
        }

        if (userDetected) {
            // loginWithAccount's own result is ignored; true is returned once a user was detected.
            loginWithAccount();
            return true;
        }

        return false;
    }

    /**
     * UI side of the login. ShowProgress calls showProgress, HideProgress calls hideProgress,
     * and ErrorMessage calls onLoginError.
     */
    public interface LoginListener {
        void showProgress();

        void hideProgress();

        void onLoginError(String message);
    }

    /**
     * Receives a Facebook sign-up that lacks an email or birthday, with an avatar path that may be
     * null.
     */
    public interface RegistrationCallback {
        void onRegisterRequest(RegisterUserRequest request, String avatarPath);
    }
}
