/*
 * Hooks into Android's AccountManager as an authenticator that refuses to add accounts and hands
 * out only auth tokens already stored on an account. addAccount looks up the active device account
 * through DeviceAccountHandler, posts a toast explaining the refusal, and returns an error bundle.
 * getAuthToken accepts a single token type and answers only from AccountManager.peekAuthToken, so
 * it never obtains a new token itself. The other callbacks return null or report that no feature
 * is supported.
 */
package app.core;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradatro.android.login.sso.DradatroAuthenticatorService;

/**
 * Account manager authenticator that never creates accounts. It hands out only tokens already
 * cached for the "dradatro" token type.
 */
public class DradatroAccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * The owning service, used for AccountManager lookups, string resources and toasts.
     */
    private Context context;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the authenticator,
     * and addAccount's toast runs there instead of on the calling thread.
     */
    private final Handler mainHandler = new Handler();

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    /**
     * The service is kept as the Context for all later calls.
     */
    @SuppressWarnings("deprecation")
    public DradatroAccountAuthenticator(DradatroAuthenticatorService service) {
        super(service);
        context = service;
    }

    /**
     * Always refuses. The message says only one account is allowed when a device account is
     * already active, and otherwise tells the user to add the account elsewhere. Error code 1 and
     * that message are returned in the bundle.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        DeviceAccountHandler handler = DeviceAccountHandler.getInstance(context);
        Account activeDeviceAccount = handler.getActiveAccount();
        // Caches the found account on the handler as its active account, the same step
        // SsoLoginCallable.isDeviceAccountAvailable performs.
        if (activeDeviceAccount != null) {
            handler.activeAccount = activeDeviceAccount;
        }

        final String msg;
        if (activeDeviceAccount != null) {
            msg = context.getString(R.string.sso_only_one_account_per_device_allowed);
        } else {
            msg = context.getString(R.string.sso_use_dradatro_apps_to_add_an_account);
        }

        // A Toast needs a thread with a Looper, so it is posted through mainHandler rather than
        // shown directly.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });

        // The same message goes into the error bundle, so AccountManager callers see it as well as
        // the toast.
        Bundle errorResult = new Bundle();
        errorResult.putInt(AccountManager.KEY_ERROR_CODE, 1);
        errorResult.putString(AccountManager.KEY_ERROR_MESSAGE, msg);
        return errorResult;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    /**
     * account and authTokenType must be non-null, because both are dereferenced before any check.
     * A wrong token type gets a bundle with only an error message and no error code.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {

        Logger.forTag("SSO AccountAuthenticator").debug("getAccessToken called for " + account.name + " authTokenType: " + authTokenType);

        if (!authTokenType.equals("dradatro")) {
            final String errorMessage = authTokenType + " != dradatro";
            Bundle errorResult = new Bundle();
            errorResult.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
            return errorResult;
        }

        final AccountManager am = AccountManager.get(context);

        Logger.forTag("SSO AccountAuthenticator").debug("peekAuthToken for " + account.name + " authTokenType: " + authTokenType);
        // peekAuthToken reads the token cached for this account and type without requesting a new
        // one. A null or empty value falls through to the error bundle below.
        String authToken = am.peekAuthToken(account, authTokenType);
        Logger.forTag("SSO AccountAuthenticator").debug("peekAuthToken returned: " + authToken);
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }

        // Reaching here means nothing is cached. The failure is reported as
        // ERROR_CODE_UNSUPPORTED_OPERATION, naming the account.
        Logger.forTag("SSO AccountAuthenticator").error("AccountAuthenticator getAUthToken called! DeviceAccountHandler is handling getAccessToken logic and this should not have happened.");
        Bundle errorResult = new Bundle();
        errorResult.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
        errorResult.putString(AccountManager.KEY_ERROR_MESSAGE, "No cached dradatro token for " + account.name);
        return errorResult;
    }

    /**
     * The label shown for a token type is the type string itself.
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                    String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

    /**
     * Reports every requested feature as unsupported, whatever the account or feature list.
     */
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
                              Account account, String[] features) throws NetworkErrorException {
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
