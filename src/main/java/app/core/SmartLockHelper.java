/*
 * Connects the login screen to the Credentials API through a GoogleApiClient that is auto-managed
 * by the activity. It saves credentials after login and turns retrieved credentials and activity
 * results into CredentialCallbacks calls, chosen by provider. Saving stores pendingLoginType, so a
 * save finished through a resolution screen, which returns through onActivityResult with 1853,
 * reports the same LoginType as a direct save. A static pending flag lets requestAutoSignInDisable
 * be called at any time; the next instance to connect performs the disable.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

@Deprecated
public final class SmartLockHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static, so it is shared by all instances and outlives any single activity within the
     * process.
     */
    private static boolean pendingAutoSignInDisable = false;
    private AppCompatActivity activity;
    /**
     * Cleared at the start of every onActivityResult call.
     */
    public boolean awaitingResult = false;
    private CredentialCallbacks callbacks;
    private GoogleApiClient apiClient;
    private boolean smartLockEnabled = false;
    private LoginType pendingLoginType;
    boolean skipResolution = false;

    /**
     * Both outcomes notify onCredentialSaved with the stored LoginType, so callers continue the
     * same way whether or not the save succeeded. A resolvable failure is started by the base
     * class with the given request code and finishes in onActivityResult.
     */
    class SaveCredentialCallback extends ResolvingResultCallbacks {
        final LoginType loginType;

        public SaveCredentialCallback(AppCompatActivity activity, int requestCode, LoginType loginType) {
            super(activity, requestCode);
            this.loginType = loginType;
        }

        @Override
        public final void onSuccess(@NonNull Result result) {
            Logger.forTag("SSO SLH").info("saveCredential > SUCCESS:" + result);
            // callbacks may be null, so each notification checks it first.
            if (SmartLockHelper.this.callbacks != null) {
                SmartLockHelper.this.callbacks.onCredentialSaved(this.loginType);
            }
        }

        @Override
        public final void onUnresolvableFailure(@NonNull Status status) {
            Logger.forTag("SSO SLH").error("saveCredential > FAILURE:" + status);
            if (SmartLockHelper.this.callbacks != null) {
                SmartLockHelper.this.callbacks.onCredentialSaved(this.loginType);
            }
        }
    }

    public enum LoginType {
        LOGIN,
        NEW_USER_LOGIN,
        REGISTRATION
    }

    public interface CredentialCallbacks {
        void onCredentialSaved(LoginType loginType);

        void onDocomoLogin();

        void onEmailLogin(String id, String password);

        void onFacebookLogin();

        void onGoogleLogin();
    }

    /**
     * Builds and saves the credential only while the client is connected; otherwise it logs and
     * notifies onCredentialSaved at once. pendingLoginType is set first, so a later resolution
     * result can report it.
     */
    public final void saveCredential(Credential.Builder credentialBuilder, LoginType loginType) {
        this.pendingLoginType = loginType;
        if (this.apiClient.isConnected()) {
            UserSession userSession = UserSession.getInstance();

            Logger.forTag("SSO SLH").info("save credential > Account Name: " + userSession.firstName.get() + " " + userSession.lastName.get());
            Logger.forTag("SSO SLH").info("save credential > Profile picture: " + userSession.profilePictureUrl.get());
            // A profile picture is added only for gold accounts or for loginType 5, the value
            // LoginResponseHandler stores for the Docomo constant, and only when a URL is present.
            if ((userSession.isGoldAccount() || userSession.loginType.get().equals(5)) && !TextUtils.isEmpty(userSession.profilePictureUrl.get())) {
                credentialBuilder.setProfilePictureUri(Uri.parse(userSession.profilePictureUrl.get()));
            }
            // Dradatro accounts get a fixed display name; all others get the logged-in-as label
            // from SsoSnackbarHelper.
            if (userSession.isDradatroAccount()) {
                credentialBuilder.setName(activity.getString(AppResources.StringRes2.dradatro));
            } else {
                credentialBuilder.setName(SsoSnackbarHelper.getLoggedInAsLabel(activity, UserSession.getInstance()));
            }
            Credential savedCred = credentialBuilder.build();
            Logger.forTag("SSO SLH").info("credential to save: " + savedCred.toString());
            Logger.forTag("SSO SLH").info("credentialsApiClient isConnected " + this.apiClient.isConnected());
            // Request code 1853 links a resolution started by the callback to the 1853 branch of
            // onActivityResult.
            Auth.CredentialsApi.save(this.apiClient, savedCred).setResultCallback(new SaveCredentialCallback(this.activity, 1853, loginType));
            return;
        }
        Logger.forTag("SSO SLH").error("saveCredential > FAILURE: Api Client not connected!");
        // Reports the save as done even though nothing was saved, the same way the failure
        // callback does.
        this.callbacks.onCredentialSaved(loginType);
    }

    /**
     * Auto-management ties connecting and disconnecting to the activity's lifecycle; this instance
     * receives both the connection callbacks and connection failures.
     */
    public SmartLockHelper(DradatroBaseFragmentActivity activity, LoginHelper credentialCallbacks) {
        this.activity = activity;
        this.callbacks = credentialCallbacks;

        if (this.apiClient != null) {
            this.apiClient.stopAutoManage(activity);
        }
        this.apiClient = new GoogleApiClient.Builder(activity).addConnectionCallbacks(this).enableAutoManage(activity, this).addApi(Auth.CREDENTIALS_API).build();
    }

    @Override
    public final void onConnected(@Nullable Bundle bundle) {
        // Runs the deferred disable once per request: the flag is cleared after the call, so later
        // connections skip it.
        if (SmartLockHelper.pendingAutoSignInDisable) {
            Auth.CredentialsApi.disableAutoSignIn(this.apiClient);
            SmartLockHelper.pendingAutoSignInDisable = false;
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
        Logger.forTag("SSO SLH").info("credentials api onConnectionSuspended");
    }

    /**
     * Failures are only logged; saveCredential then takes its not-connected path.
     */
    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.forTag("SSO SLH").info("credentials api onConnectionFailed");
    }

    /**
     * Dispatches by request code. 1851 reports a Google login whatever the resultCode, 1852
     * delivers a picked credential, and 1853 ends a save resolution. Any other code only clears
     * awaitingResult.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.awaitingResult = false;
        if (requestCode == 1851) {
            if (this.callbacks != null) {
                this.callbacks.onGoogleLogin();
            }
        } else if (requestCode == 1852) {
            // Cancelled retrievals are ignored without notifying callbacks.
            if (resultCode == Activity.RESULT_OK) {
                // The credential comes from the result intent's standard credential extra; if it
                // is absent, the result is null and is only logged.
                handleRetrievedCredential((Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential"));
            }
        } else if (requestCode == 1853) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.forTag("SSO SLH").info("Credential Save: OK");
            } else {
                Logger.forTag("SSO SLH").warning("Credential Save: NOT OK");
            }
            if (this.callbacks != null) {
                // Uses pendingLoginType from the last saveCredential, since the activity result
                // carries no LoginType; both result codes notify.
                this.callbacks.onCredentialSaved(this.pendingLoginType);
            }
        }
    }

    /**
     * Only sets the flag; the disable happens in the next onConnected of any instance.
     */
    public static void requestAutoSignInDisable() {
        SmartLockHelper.pendingAutoSignInDisable = true;
    }

    private void handleRetrievedCredential(Credential credential) {
        if (credential != null) {
            Logger.forTag("SSO SLH").info("onCredentialRetrieved > handling " + credential.getAccountType() + " credential: " + credential.getId());
            // Credentials that arrive while the activity is finishing, or when there are no
            // callbacks, are dropped.
            if (this.callbacks != null && this.activity != null && !this.activity.isFinishing()) {
                // The account type selects the provider; any type that matches none of the three
                // provider account types, including a missing one, is treated as an email and
                // password login.
                if ("https://accounts.google.com".equals(credential.getAccountType())) {
                    this.callbacks.onGoogleLogin();
                } else if ("https://www.facebook.com".equals(credential.getAccountType())) {
                    this.callbacks.onFacebookLogin();
                } else if ("https://www.nttdocomo.co.jp".equals(credential.getAccountType())) {
                    this.callbacks.onDocomoLogin();
                } else {
                    this.callbacks.onEmailLogin(credential.getId(), credential.getPassword());
                }
            }
        } else {
            Logger.forTag("SSO SLH").info("credential is null!");
        }
    }
}
