/*
 * Owns the Google Play services client for a login activity, with the Credentials and Google
 * Sign-In APIs, and publishes credential outcomes on credentialEvents. The client is auto-managed,
 * so it connects and disconnects with the activity. saveCredential and onConnected act only on a
 * connected client. CredentialRequestCallback reads aborted and resolutionStarted here and calls
 * onCredentialRetrieved. A static flag lets any code ask for auto sign-in to be disabled on the
 * next connection.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public final AppCompatActivity activity;
    public GoogleApiClient apiClient;
    /**
     * Set once a resolution dialog is launched, so CredentialRequestCallback does not launch
     * another.
     */
    public boolean resolutionStarted;
    public boolean retrievalInProgress = false;
    /**
     * When true, CredentialRequestCallback reports a retrieval as aborted whatever its status.
     */
    boolean aborted = false;
    public Relay<SocialLoginEvent, SocialLoginEvent> signInEvents;
    public Relay<CredentialResult, CredentialResult> credentialEvents;
    /**
     * Static, so a request survives until some helper instance connects; onConnected consumes and
     * clears it.
     */
    public static boolean disableAutoSignIn = false;

    public GoogleSignInHelper(AppCompatActivity loginActivity) {
        this.resolutionStarted = false;
        this.activity = loginActivity;
        // Wrap each created relay in a serialized one unless it already is one
        LoginObserver credential = LoginObserver.create();
        // Both relays are wrapped in SerializedOperator unless they already are one, so emissions
        // from Play services callbacks and other threads reach subscribers one at a time.
        this.credentialEvents = ((Object) credential).getClass() == SerializedOperator.class ? (SerializedOperator) (Object) credential : new SerializedOperator<>(credential);
        LoginObserver signIn = LoginObserver.create();
        this.signInEvents = ((Object) signIn).getClass() == SerializedOperator.class ? (SerializedOperator) (Object) signIn : new SerializedOperator<>(signIn);
        // The server client id makes the sign-in result carry an ID token for that backend. The
        // birthday scope matches the one GoogleInteractor uses for the People API.
        String serverClientId = loginActivity.getString(AppResources.Strings.flavor_google_server_client_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/user.birthday.read"))
                .build();
        if (this.apiClient != null) {
            this.apiClient.stopAutoManage(loginActivity);
        }
        // enableAutoManage ties connect and disconnect to the activity lifecycle and routes
        // unresolved connection failures to onConnectionFailed.
        this.apiClient = new GoogleApiClient.Builder(loginActivity)
                .addConnectionCallbacks(this)
                .enableAutoManage(loginActivity, this)
                .addApi(Auth.CREDENTIALS_API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Only sets the flag; Play services is called in onConnected, so the request takes effect on
     * the next connection.
     */
    public static void requestDisableAutoSignIn() {
        disableAutoSignIn = true;
    }

    /**
     * Adds the picture and display name from UserSession and saves the credential. The outcome
     * arrives as SAVE_CREDENTIAL_SUCCESS or SAVE_CREDENTIAL_FAILED, or at once as
     * SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED when the client is not connected.
     */
    public final void saveCredential(Credential.Builder builder) {
        String logMsg;
        Logger logger;
        if (this.apiClient.isConnected()) {
            UserSession session = UserSession.getInstance();
            logMsg = "save credential > Account Name: " + session.firstName.get() + " " + session.lastName.get();
            logger = Logger.forTag("GoogleSignInHelper");
            logger.info(logMsg);
            logMsg = "save credential > Profile picture: " + session.profilePictureUrl.get();
            logger = Logger.forTag("GoogleSignInHelper");
            logger.info(logMsg);
            // The picture is attached for social logins and for provider 5, and only when the URL
            // is non-empty.
            if ((session.isSocialLogin() || session.loginProvider.get().equals(5)) && !TextUtils.isEmpty(session.profilePictureUrl.get())) {
                builder.setProfilePictureUri(Uri.parse(session.profilePictureUrl.get()));
            }
            // Dradatro logins show the app name as the account label. Other logins show the
            // "logged in as" label.
            if (session.isDradatroLogin()) {
                builder.setName(this.activity.getString(AppResources.Strings.dradatro));
            } else {
                builder.setName(SsoSnackbarHelper.getLoggedInAsLabel(this.activity, UserSession.getInstance()));
            }
            Credential credential = builder.build();
            logMsg = "credential to save: " + credential.toString();
            logger = Logger.forTag("GoogleSignInHelper");
            logger.info(logMsg);
            logMsg = "googleApiClient isConnected " + this.apiClient.isConnected();
            logger = Logger.forTag("GoogleSignInHelper");
            logger.info(logMsg);
            // ResolvingResultCallbacks launches any resolution, such as a save confirmation, on
            // the activity with request code 1853; only success and unresolvable failures come
            // back here.
            ResolvingResultCallbacks<Status> saveCallback = new ResolvingResultCallbacks<Status>(this.activity, 1853) {
                @Override
                public final void onSuccess(@NonNull Status result) {
                    String logMsg = "saveCredential > SUCCESS:" + result;
                    Logger logger = Logger.forTag("GoogleSignInHelper");
                    logger.info(logMsg);
                    GoogleSignInHelper.this.credentialEvents.onNext(new CredentialResult(CredentialResult.CredentialStatus.SAVE_CREDENTIAL_SUCCESS));
                }

                @Override
                public final void onUnresolvableFailure(@NonNull Status result) {
                    String logMsg = "saveCredential > FAILURE:" + result;
                    Logger logger = Logger.forTag("GoogleSignInHelper");
                    logger.warning(logMsg);
                    GoogleSignInHelper.this.credentialEvents.onNext(new CredentialResult(CredentialResult.CredentialStatus.SAVE_CREDENTIAL_FAILED));
                }
            };

            Auth.CredentialsApi.save(this.apiClient, credential).setResultCallback(saveCallback);
            return;
        }
        logMsg = "saveCredential > FAILURE: Api Client not connected!";
        logger = Logger.forTag("GoogleSignInHelper");
        logger.warning(logMsg);
        this.credentialEvents.onNext(new CredentialResult(CredentialResult.CredentialStatus.SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED));
    }

    @Override
    public final void onConnected(@Nullable Bundle bundle) {
        // Cleared after the call, so one request affects one connection only.
        if (disableAutoSignIn) {
            Auth.CredentialsApi.disableAutoSignIn(this.apiClient);
            disableAutoSignIn = false;
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
        Logger.forTag("GoogleSignInHelper").info("googleApiClient onConnectionSuspended");
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.forTag("GoogleSignInHelper").info("googleApiClient onConnectionFailed");
    }

    /**
     * A non-null credential is published with its account type, id and password; a null one emits
     * no event, so subscribers waiting on retrieval receive nothing.
     */
    public final void onCredentialRetrieved(Credential credential) {
        String logMsg;
        Logger logger;
        if (credential != null) {
            logMsg = "onCredentialRetrieved > handling " + credential.getAccountType() + " credential: " + credential.getId();
            logger = Logger.forTag("GoogleSignInHelper");
            logger.info(logMsg);
            this.credentialEvents.onNext(new CredentialResult(CredentialResult.CredentialStatus.RETRIEVE_CREDETIAL_SUCCESS, credential.getAccountType(), credential.getId(), credential.getPassword()));
            return;
        }
        Logger.forTag("GoogleSignInHelper").info("credential is null!");
    }
}
