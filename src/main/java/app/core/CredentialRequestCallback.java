/*
 * Turns the result of a credential request into CredentialResult events on a GoogleSignInHelper's
 * credentialEvents relay, or into log entries. It reads the helper's aborted flag first. It also
 * reads and sets resolutionStarted, so a resolution dialog is launched only while that flag is
 * false.
 */
package app.core;

import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class CredentialRequestCallback implements ResultCallback {
    final GoogleSignInHelper helper;

    public CredentialRequestCallback(GoogleSignInHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onResult(Result result) {
        // Any Result that is not a CredentialRequestResult makes this cast throw
        // ClassCastException.
        CredentialRequestResult res = (CredentialRequestResult) result;
        // Checked before the status, so an aborted retrieval reports RETRIEVE_CREDETIAL_ABORTED
        // even when the request itself succeeded.
        if (this.helper.aborted) {
            this.helper.credentialEvents.onNext(new CredentialResult(CredentialResult.CredentialStatus.RETRIEVE_CREDETIAL_ABORTED));
            return;
        }
        Status status = res.getStatus();
        String logMsg;
        Logger logger;
        if (status.isSuccess()) {
            // A success hands the credential to the helper, which publishes it; a null credential
            // is only logged there.
            this.helper.onCredentialRetrieved(res.getCredential());
            return;
        }

        // 6: resolution required, start it once
        if (status.getStatusCode() == 6) {
            if (!this.helper.resolutionStarted) {
                if (status.hasResolution()) {
                    try {
                        // Opens the resolution UI on the helper's activity with request code 1852;
                        // its outcome goes to that activity's result handling, not back to this
                        // callback.
                        status.startResolutionForResult(this.helper.activity, 1852);
                        // Set only after the intent was sent, so a failed send leaves the flag
                        // false and a later result can try again.
                        this.helper.resolutionStarted = true;
                        return;
                    } catch (IntentSender.SendIntentException e) {
                        Logger.forTag("GoogleSignInHelper").error(e, "STATUS: Failed to send resolution.");
                        return;
                    }
                } else {
                    Logger.forTag("GoogleSignInHelper").error("Could Not Resolve Error. STATUS: FAIL");
                    return;
                }
            }
            // Once a resolution has started, further results with this code are ignored.
            return;
        }
        // 7: network error, only reported when there is no connection
        if (status.getStatusCode() == 7) {
            ConnectivityManager cm = (ConnectivityManager) this.helper.activity.getSystemService("connectivity");
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A null active network counts as offline; connecting counts as connected.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (!isConnected) {
                this.helper.credentialEvents.onNext(new CredentialResult(CredentialResult.CredentialStatus.RETRIEVE_CREDETIAL_NO_INTERNET));
                return;
            }
            // With a connection present the network error is dropped, and subscribers get no
            // event.
            return;
        }
        String statusDescription;
        // Code 4 and every other code emit no event and are only logged. Code 4 just gets a
        // descriptive suffix, while code 8 logs "Unhandled status code: 8 > " with an empty
        // suffix.
        if (status.getStatusCode() == 4) {
            statusDescription = "SIGN IN REQUIRED (Smart Lock does not have saved accounts)";
        } else {
            statusDescription = "";
        }
        logMsg = "Unhandled status code: " + status.getStatusCode() + " > " + statusDescription;
        logger = Logger.forTag("GoogleSignInHelper");
        logger.warning(logMsg);
    }
}
