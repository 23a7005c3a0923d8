package app.core;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Signs in with a Google account for the Google login of LoginHelper. A known account signs in
 * silently; otherwise the account picker opens under request code 1850, whose result the activity
 * passes to handleActivityResult.
 */
public final class GoogleConnector {
    static final int REQUEST_CODE_SIGN_IN = 1850;

    private final Activity activity;
    private final GoogleSignInClient client;
    private GoogleCallback callback;
    /**
     * The name of the signed-in account, or null before a sign-in.
     */
    public String accountEmail;
    /**
     * The email of the signed-in profile, or null before a sign-in.
     */
    public String emailAddress;

    /**
     * Reports the steps of a Google sign-in.
     */
    public interface GoogleCallback {
        void onConnected();

        /**
         * @param email the account email
         * @param id    the Google user id
         * @param token the id token for the server
         */
        void onAccountReady(String email, String id, String token);

        void onCancelled();

        void onFailure(Exception e);

        void onDismissed();
    }

    public GoogleConnector(Activity activity) {
        this.activity = activity;
        final GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.flavor_google_server_client_id))
                .requestEmail()
                .requestProfile()
                .build();
        client = GoogleSignIn.getClient(activity, options);
    }

    public void setCallback(GoogleCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the sign-in; the outcome goes to callback.
     */
    public void connect(GoogleCallback callback) {
        this.callback = callback;
        client.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    onSignedIn(task.getResult());
                    return;
                }
                final Exception e = task.getException();
                if (e instanceof ApiException && ((ApiException) e).getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_REQUIRED) {
                    activity.startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
                } else if (e instanceof ApiException && ((ApiException) e).getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    if (GoogleConnector.this.callback != null) {
                        GoogleConnector.this.callback.onCancelled();
                    }
                } else if (GoogleConnector.this.callback != null) {
                    GoogleConnector.this.callback.onFailure(e);
                }
            }
        });
    }

    private void onSignedIn(GoogleSignInAccount account) {
        accountEmail = account.getAccount() != null ? account.getAccount().name : account.getEmail();
        emailAddress = account.getEmail();
        if (callback != null) {
            callback.onConnected();
            callback.onAccountReady(account.getEmail(), account.getId(), account.getIdToken());
        }
    }

    /**
     * After the account picker: a chosen account signs in silently, a closed picker reports
     * onDismissed. Other request codes are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode) {
        if (requestCode != REQUEST_CODE_SIGN_IN) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            connect(callback);
        } else if (callback != null) {
            callback.onDismissed();
        }
    }

    /**
     * Signs out, so the next connect asks for the account again.
     */
    public void reset() {
        accountEmail = null;
        emailAddress = null;
        client.signOut();
    }

    /**
     * The start of the given year in the default time zone, in epoch millis.
     */
    public long getTimestamp(int year) {
        return new GregorianCalendar(year, Calendar.JANUARY, 1).getTimeInMillis();
    }
}
