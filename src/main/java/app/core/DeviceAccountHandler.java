/*
 * Keeps the signed-in user's profile and token in Android AccountManager accounts of a single
 * account type. Each account belongs to the environment whose name is stored in its "environment"
 * user data. A lazily created singleton holds the manager and caches activeAccount, and most
 * methods refresh it through getActiveAccount before use. Writes copy UserSession into a
 * DeviceAccount builder and then either call addAccount2, which replaces the environment's
 * accounts and sets the auth token, or updateDeviceAccount, which updates fields one by one after
 * a user-id check. loginUsingActiveDeviceAccount2 reads the stored data back into UserSession and
 * hands the token to WebService.
 */
package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;

import app.core.DeviceAccount.DeviceAccountBuilder;

/**
 * Manages the Android device login by using the {@link AccountManager}. Stores and retrieves the login information
 * kept in the device accounts of the current environment.
 */
public class DeviceAccountHandler {

    /**
     * Always an application context, set in the constructor, so the process-wide singleton does
     * not hold a shorter-lived context.
     */
    private Context context;
    public AccountManager accountManager;
    /**
     * Set from the deviceLogin argument when loginUsingActiveDeviceAccount2 succeeds.
     */
    public boolean loggedInFromDevice = false;
    public boolean refreshing = false;
    /**
     * Epoch milliseconds read by hasRecentlyLoggedOut; with the default 0 the 15000 ms window is
     * long past, so that check reports false.
     */
    public long lastLogoutTime = 0;
    /**
     * Cached active {@link Account} object, re-fetched before most usages.
     */
    @Nullable
    public Account activeAccount;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile DeviceAccountHandler instance = null;

    /**
     * Use {@link #getInstance(Context)} instead.
     */
    private DeviceAccountHandler(Context context) {
        this.context = context.getApplicationContext();
        accountManager = AccountManager.get(this.context);
        // Stays null when no account of the current environment exists yet; callers re-query
        // lazily.
        activeAccount = getActiveAccount();
    }

    /** Creates ONE instance of app DeviceAccountHandler, but uses application context only
     * @param context Any context, it is recommended to use getApplicationContext()
     * @return DeviceAccountHandler instance */
    public static DeviceAccountHandler getInstance(Context context) {
        // The first call's context builds the instance; later calls ignore their argument. The
        // second null check inside the lock keeps two racing threads from both constructing.
        if (instance == null) {
            synchronized (DeviceAccountHandler.class) {
                if (instance == null) {
                    Logger.forTag("SSO DAH").debug("DeviceAccountHandler instance created!");
                    instance = new DeviceAccountHandler(context);
                }
            }
        }
        return instance;
    }

    /**
     * Logs the user out if no token can be found for a logged in user.
     * @return token for current Account
     */
    public final String getAuthToken() {
        String token = null;
        boolean accountExists = false;
        // The cached account may be null after removeAllAccounts2 or at startup, so it is looked
        // up again.
        if (activeAccount == null) {
            activeAccount = getActiveAccount();
        }
        accountExists = activeAccount != null;
        if (accountExists) {
            // peekAuthToken only reads a cached token and never starts an authenticator flow, so
            // the result can be null.
            token = accountManager.peekAuthToken(activeAccount, "dradatro");
            Logger.forTag("SSO DAH").info("accountManager.peekAuthToken was called");
            if (TextUtils.isEmpty(token)) {
                // re-fetch the active account and try again
                Account account = getActiveAccount();
                accountExists = account != null;

                if (accountExists) {
                    activeAccount = account;
                    token = accountManager.peekAuthToken(activeAccount, "dradatro");
                    Logger.forTag("SSO DAH").info("accountManager.peekAuthToken was called AGAIN!");
                }
            }
        }
        // A session that is marked logged in but has no token is logged out. Any exception from
        // the logout is swallowed, and the empty or null token is still returned to the caller.
        if (TextUtils.isEmpty(token) && UserSession.getInstance().isLoggedIn()) {
            try {
                Logger.forTag("SSO DAH").warn("Token is null! Logging out user!!!");
                UserHelper uh = new UserHelper();
                uh.logout2(context, true);
            } catch (Exception e) {
                // ignored
            }
        }
        return token;
    }

    /**
     * The builder gets a null access token and no login type; updateDeviceAccount never writes
     * those, so only profile fields change. A null user, or no account for the current
     * environment, just logs a warning.
     */
    public final void updateUser(UserSession user) {
        boolean accountExists = false;
        if (user != null) {
            Account account = getActiveAccount();
            accountExists = account != null;
            if (accountExists) {
                activeAccount = account;
                DeviceAccountBuilder builder = new DeviceAccountBuilder(user.userId.get(), null);
                builder.uidt = user.uidt.get();
                builder.firstName = user.firstName.get();
                builder.lastName = user.lastName.get();
                builder.gender = user.gender.get();
                builder.height = user.height.get();
                builder.weight = user.weight.get();
                // Null session flags are stored as false, because the builder field is a primitive
                // boolean.
                Boolean defaultHeight = user.isDefaultHeight.get();
                if (defaultHeight == null) {
                    builder.isDefaultHeight = false;
                } else {
                    builder.isDefaultHeight = defaultHeight;
                }
                Boolean defaultWeight = user.isDefaultWeight.get();
                if (defaultWeight == null) {
                    builder.isDefaultWeight = false;
                } else {
                    builder.isDefaultWeight = defaultWeight;
                }
                builder.email = user.email.get() == null ? null : user.email.get().toString();
                builder.avatarUrl = user.avatarUrl.get();
                builder.docomoId = user.docomoId.get();
                // Premium status comes from the UserSession singleton, not from the user passed
                // in.
                builder.isPremiumUser = UserSession.getInstance().isPremiumUser.get();
                builder.environment = UserHelper.getEnvironment();
                // birthday is stored as epoch milliseconds taken from the session's calendar
                // value.
                if (user.hasBirthday()) {
                    builder.birthday = user.birthday.get().getTimeInMillis();
                }
                DeviceAccount deviceAccount = builder.build();
                updateDeviceAccount(deviceAccount);
                return;
            }

        }
        Logger.forTag("SSO DAH").warn("updateUser FAILED as user is null or device account does not exist!");
    }

    /**
     * Writes one raw key/value pair on the active account; with no account for the environment
     * nothing is stored and only a warning is logged.
     */
    public final void storeUserData(String key, String data) {

        boolean accountExists = false;
        if (activeAccount == null) {
            activeAccount = getActiveAccount();
        }
        accountExists = activeAccount != null;

        if (accountExists) {
            accountManager.setUserData(activeAccount, key, data);
            String valueLog = "update() > " + key + " is updated to '" + data + "'";
            Logger.forTag("SSO DAH").debug(valueLog);
        } else {
            String valueLog = "update() for key " + key + " called but account is null!";
            Logger.forTag("SSO DAH").warn(valueLog);
        }
    }

    /**
     * Removes all device accounts of the current environment.
     */
    public final void removeAllAccounts2() {
        // Only accounts tagged with the current environment are removed; accounts of other
        // environments stay on the device.
        ArrayList<Account> as = getAccountsForEnvironment();
        for (Account account : as) {
            String valueLog = "removeAllAccounts() > for: " + account.name;
            Logger.forTag("SSO DAH").debug(valueLog);
            // Below API 22 the asynchronous removeAccount is used with no callback, so removal may
            // not have finished when this method returns. From API 22 removeAccountExplicitly
            // removes the account synchronously.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                accountManager.removeAccount(account, null, null);
                Logger.forTag("SSO DAH").debug("removing account by calling removeAllAccounts() as OS < API 22");
            } else {
                accountManager.removeAccountExplicitly(account);
                Logger.forTag("SSO DAH").debug("removing account by calling removeAccountExplicitly() as API 22+");
            }
        }
        // Clearing the cache makes later calls look the account up again instead of using a
        // removed one.
        activeAccount = null;
    }

    /**
     * Reads back the keys that addAccount2 and updateDeviceAccount write and copies them into the
     * UserSession singleton. It then fetches the token and records deviceLogin; if no account
     * exists for the environment it only logs an error.
     */
    public final void loginUsingActiveDeviceAccount2(boolean deviceLogin) {
        boolean exists = false;

        Account account = getActiveAccount();
        if (account != null) {
            activeAccount = account;
            exists = true;
        }

        if (exists) {
            String messageLog = "loginUsingActiveDeviceAccount() > accountExists and user will be logged in with " + activeAccount.name;
            Logger.forTag("SSO DAH").debug(messageLog);

            UserSession user = UserSession.getInstance();
            // Long.valueOf expects a numeric user_id, as addAccount2 writes it.
            user.userId.set(Long.valueOf(accountManager.getUserData(activeAccount, "user_id")));
            user.uidt.set(accountManager.getUserData(activeAccount, "uidt"));
            user.firstName.set(accountManager.getUserData(activeAccount, "first_name"));
            user.lastName.set(accountManager.getUserData(activeAccount, "last_name"));

            String birthdayString = accountManager.getUserData(activeAccount, "birthday");
            if (birthdayString != null) {
                // The stored birthday text is epoch milliseconds, so "0" means the epoch start; a
                // missing key leaves the session birthday untouched.
                user.setBirthday(Long.valueOf(birthdayString).longValue());
            }
            user.gender.set(accountManager.getUserData(activeAccount, "gender"));
            user.height.set(readStoredFloat("height"));
            user.weight.set(readStoredFloat("weight"));
            // Boolean.valueOf(String) is true only for "true", ignoring case, so a missing key
            // reads as false.
            user.isDefaultHeight.set(Boolean.valueOf(accountManager.getUserData(activeAccount, "is_default_height")));
            user.isDefaultWeight.set(Boolean.valueOf(accountManager.getUserData(activeAccount, "is_default_weight")));
            user.avatarUrl.set(accountManager.getUserData(activeAccount, "avatar_url"));
            // login_type is stored as the enum name, so it maps back through getLoginTypeId; an
            // unknown or missing name gives -1.
            int loginTypeId = DeviceAccount.LoginType.getLoginTypeId(accountManager.getUserData(activeAccount, "login_type"));
            user.loginTypeId.set(Integer.valueOf(loginTypeId));
            // 5 is the docomo login type
            if (loginTypeId == 5) {
                user.isDocomoUser.set(Boolean.valueOf(true));
            }
            user.email.set(accountManager.getUserData(activeAccount, "email"));
            user.isDeviceLogin.set(Boolean.valueOf(true));

            // getAuthToken may log the session out right here if the account has no cached token.
            WebService.setUserToken(getAuthToken());
            loggedInFromDevice = deviceLogin;
        } else {
            String valueLog = "loginUsingActiveDeviceAccount() > account DOES NOT exist!";
            Logger.forTag("SSO DAH").error(valueLog);
        }
    }

    /**
     * Reads a float stored on the active account. The text "null" stands for a value that was not set.
     */
    private Float readStoredFloat(String key) {
        // The text "null" is what String.valueOf writes for an unset Float in addAccount2. For
        // example, "72.5" reads as 72.5f and "null" reads as null.
        String value = accountManager.getUserData(activeAccount, key);
        return "null".equals(value) ? null : Float.valueOf(value);
    }

    public final boolean hasRecentlyLoggedOut() {
        // only checked below API 22
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return false;
        }
        // The window is 3000 * 5 = 15000 ms. With lastLogoutTime 10000 ms before now the result is
        // true; at 20000 ms before now it is false.
        boolean result = lastLogoutTime + 3000 * 5 > System.currentTimeMillis();
        String messageLog = "hasRecentlyLoggedOut: " + result;
        Logger.forTag("SSO DAH").debug(messageLog);
        return result;
    }

    /**
     * Checks if the stored user id matches the passed in id.
     * @param userId The id of user to check for
     * @return True if passed in user id is the same one we have stored locally. False otherwise.
     */
    public final boolean isCurrentUser(String userId) {
        // Null, empty and "-1" are never a match. Otherwise a fresh account lookup is made and the
        // id is compared as text, so "42" matches a stored "42" but not "042".
        if (userId != null && !userId.isEmpty() && !"-1".equals(userId)) {
            boolean accountExists = false;
            Account account = getActiveAccount();
            if (account != null) {
                activeAccount = account;
                accountExists = true;
            }
            if (accountExists) {
                if (activeAccount == null) {
                    activeAccount = getActiveAccount();
                }
                String storedUser = (activeAccount != null ? accountManager.getUserData(activeAccount, "user_id") : null);
                return userId.equals(storedUser);
            }
        }
        return false;
    }

    /**
     * Adds a device account built from the current user data and the passed access token.
     * @param accessToken The access token of the user
     */
    public final void addDeviceAccount(String accessToken) {
        // A null or empty token does nothing at all, not even logging.
        if (accessToken != null && !accessToken.isEmpty()) {
            UserSession currentUser = UserSession.getInstance();
            // The session's login type id goes through setLoginType; an unsupported id leaves
            // loginType null in the built account.
            DeviceAccountBuilder builder = new DeviceAccountBuilder(currentUser.userId.get(), accessToken)
                    .setLoginType(currentUser.loginTypeId.get().intValue());
            builder.uidt = currentUser.uidt.get();
            builder.firstName = currentUser.firstName.get();
            builder.lastName = currentUser.lastName.get();
            builder.gender = currentUser.gender.get();
            builder.height = currentUser.height.get();
            builder.weight = currentUser.weight.get();
            Boolean defaultHeight = currentUser.isDefaultHeight.get();
            if (defaultHeight == null) {
                builder.isDefaultHeight = false;
            } else {
                builder.isDefaultHeight = defaultHeight;
            }
            Boolean defaultWeight = currentUser.isDefaultWeight.get();
            if (defaultWeight == null) {
                builder.isDefaultWeight = false;
            } else {
                builder.isDefaultWeight = defaultWeight;
            }
            builder.email = currentUser.email.get() == null ? null : currentUser.email.get().toString();
            builder.avatarUrl = currentUser.avatarUrl.get();
            builder.docomoId = currentUser.docomoId.get();
            builder.isPremiumUser = UserSession.getInstance().isPremiumUser.get();
            builder.environment = UserHelper.getEnvironment();
            if (currentUser.hasBirthday()) {
                builder.birthday = currentUser.birthday.get().getTimeInMillis();
            }
            final DeviceAccount deviceAccount = builder.build();
            String messageLog = "Trying to ADD device account: " + deviceAccount.toString();
            Logger.forTag("SSO DAH").debug(messageLog);
            // addAccount2 first removes every account of the current environment, so only the
            // newly built one remains.
            addAccount2(deviceAccount);
            // The token is handed to WebService after addAccount2 returns.
            WebService.setUserToken(accessToken);
        }
    }

    /**
     * Returns the userId set for the device account, if active device account is set
     * @return userId
     */
    private String getUserId() {
        // Used only to show the stored id in updateDeviceAccount's mismatch error.
        boolean accountExists = false;
        if (activeAccount == null) {
            activeAccount = getActiveAccount();
        }
        accountExists = activeAccount != null;

        if (!accountExists) {
            return null;
        }

        return accountManager.getUserData(activeAccount, "user_id");
    }

    /**
     * Updates only account data fields without accessToken and userId. If device account does not exist or you want to set access
     * token and userId use {@link #addDeviceAccount(String)}. Your {@link DeviceAccount} has to contain the userId, which is used for
     * validation.
     * @param deviceAccount The {@link DeviceAccount} used to update the {@link AccountManager}.
     */
    public final void updateDeviceAccount(final DeviceAccount deviceAccount) {
        // Stored data can only be added to or overwritten, never cleared. Each field is written
        // only when it is non-null (and, for text fields, non-empty), so a blank value keeps the
        // stored one. accessToken, userId, loginType and environment are never written here.
        boolean accountExists = false;
        if (deviceAccount != null) {
            if (activeAccount == null) {
                activeAccount = getActiveAccount();
            }
            accountExists = activeAccount != null;
            if (accountExists) {
                // String.valueOf turns the userId into text the way addAccount2 stored it, for
                // example 42L becomes "42". An update for a different user is refused before
                // anything is written.
                if (!isCurrentUser(String.valueOf(deviceAccount.userId))) {
                    String errorLog = "update DeviceAccount FAILED as stored User is not the same! " + deviceAccount.userId + " != " + getUserId();
                    Logger.forTag("SSO DAH").error(errorLog);
                    return;
                }

                if (!TextUtils.isEmpty(deviceAccount.uidt)) {
                    accountManager.setUserData(activeAccount, "uidt", deviceAccount.uidt);
                }

                if (!TextUtils.isEmpty(deviceAccount.firstName)) {
                    accountManager.setUserData(activeAccount, "first_name", deviceAccount.firstName);
                }

                if (!TextUtils.isEmpty(deviceAccount.lastName)) {
                    accountManager.setUserData(activeAccount, "last_name", deviceAccount.lastName);
                }

                if (deviceAccount.birthday != null) {
                    accountManager.setUserData(activeAccount, "birthday", String.valueOf(deviceAccount.birthday));
                }

                if (!TextUtils.isEmpty(deviceAccount.gender)) {
                    accountManager.setUserData(activeAccount, "gender", String.valueOf(deviceAccount.gender));
                }

                if (deviceAccount.height != null) {
                    accountManager.setUserData(activeAccount, "height", String.valueOf(deviceAccount.height));
                }

                if (deviceAccount.weight != null) {
                    accountManager.setUserData(activeAccount, "weight", String.valueOf(deviceAccount.weight));
                }

                if (deviceAccount.isDefaultHeight != null) {
                    accountManager.setUserData(activeAccount, "is_default_height", String.valueOf(deviceAccount.isDefaultHeight));
                }

                if (deviceAccount.isDefaultWeight != null) {
                    accountManager.setUserData(activeAccount, "is_default_weight", String.valueOf(deviceAccount.isDefaultWeight));
                }

                if (!TextUtils.isEmpty(deviceAccount.email)) {
                    accountManager.setUserData(activeAccount, "email", deviceAccount.email);
                }

                if (!TextUtils.isEmpty(deviceAccount.avatarUrl)) {
                    accountManager.setUserData(activeAccount, "avatar_url", deviceAccount.avatarUrl);
                }

                // Unlike most text fields, docomoId is written when it is merely non-null, so an
                // empty string overwrites the stored value.
                if (deviceAccount.docomoId != null) {
                    accountManager.setUserData(activeAccount, "docomo_id", deviceAccount.docomoId);
                }

                if (!TextUtils.isEmpty(deviceAccount.docomoRefreshToken)) {
                    accountManager.setUserData(activeAccount, "docomo_refresh_token", deviceAccount.docomoRefreshToken);
                }

                if (deviceAccount.isPremiumUser != null) {
                    accountManager.setUserData(activeAccount, "is_premium_user", String.valueOf(deviceAccount.isPremiumUser));
                }

                String messageLog = "DeviceAccount used to updated AccountManager data: " + deviceAccount.toString();
                Logger.forTag("SSO DAH").debug(messageLog);
                return;
            }

        }
        Logger.forTag("SSO DAH").debug("updateUserDevice() > " + "FAILED as user is null or device account does not exist!");
    }

    /**
     * Adds account to account manager, replacing the existing accounts of the current environment.
     * @param deviceAccount The {@link DeviceAccount}.
     */
    private void addAccount2(DeviceAccount deviceAccount) {
        boolean accountExists = false;
        Account account = getActiveAccount();
        if (account != null) {
            activeAccount = account;
            accountExists = true;
        }

        // The lookup runs first only to decide whether the environment has accounts to remove.
        if (accountExists) {
            removeAllAccounts2();
        }

        // A userId of -1 or an empty login type name stops the add after the old accounts are
        // already removed, leaving no account for the environment.
        if (deviceAccount.userId == -1 || TextUtils.isEmpty(deviceAccount.loginType.name())) {
            StringBuilder errorLog = new StringBuilder();
            errorLog.append("Adding device account ").append(deviceAccount.accountName).append(" ");
            errorLog.append("with userId: ").append(deviceAccount.userId).append(" ");
            errorLog.append("environment: ").append(UserHelper.getEnvironment()).append(" ");
            errorLog.append("loginType: ").append(deviceAccount.loginType.name()).append(" ");
            errorLog.append("IS NOT possible!!");
            Logger.forTag("SSO DAH").error(errorLog.toString());
            return;
        }

        Bundle userData = new Bundle();
        // The environment tag is what getActiveAccount and getAccountsForEnvironment filter on;
        // without it the new account would never be found.
        userData.putString("environment", UserHelper.getEnvironment());
        userData.putString("user_id", String.valueOf(deviceAccount.userId));
        userData.putString("uidt", deviceAccount.uidt);
        userData.putString("first_name", deviceAccount.firstName);
        userData.putString("last_name", deviceAccount.lastName);

        if(deviceAccount.birthday != null) {
            userData.putString("birthday", String.valueOf(deviceAccount.birthday));
        }

        userData.putString("gender", deviceAccount.gender);
        // String.valueOf on a null Float stores the text "null", which readStoredFloat turns back
        // into null.
        userData.putString("height", String.valueOf(deviceAccount.height));
        userData.putString("weight", String.valueOf(deviceAccount.weight));
        userData.putString("is_default_height", String.valueOf(deviceAccount.isDefaultHeight));
        userData.putString("is_default_weight", String.valueOf(deviceAccount.isDefaultWeight));
        userData.putString("login_type", deviceAccount.loginType.name());
        userData.putString("email", deviceAccount.email);
        userData.putString("avatar_url", deviceAccount.avatarUrl);
        userData.putString("docomo_id", deviceAccount.docomoId);

        if (deviceAccount.docomoRefreshToken != null) {
            userData.putString("docomo_refresh_token", deviceAccount.docomoRefreshToken);
        }

        // Premium status is read from the UserSession singleton, not from the DeviceAccount.
        userData.putString("is_premium_user", String.valueOf(UserSession.getInstance().isPremiumUser.get().booleanValue()));


        Account newAccount = new Account(deviceAccount.accountName, "com.dradatro");

        // addAccountExplicitly returns false when it cannot add the account, for example when an
        // account with the same name and type exists. The retry appends a newline to make the name
        // differ.
        boolean isAccountAdded = accountManager.addAccountExplicitly(newAccount, null, userData);

        if (!isAccountAdded) {
            String valueLog = "addAccount() > isAccountAdded: " + isAccountAdded + ", RETRY happening";
            Logger.forTag("SSO DAH").debug(valueLog);
            newAccount = new Account(deviceAccount.accountName + "\n", "com.dradatro");
            isAccountAdded = accountManager.addAccountExplicitly(newAccount, null, userData);
        }

        // The token is set on the last Account tried, whether or not adding it succeeded.
        accountManager.setAuthToken(newAccount, "dradatro", deviceAccount.accessToken);
        activeAccount = newAccount;

        String messageLog = "addAccount() > isAccountAdded: " + isAccountAdded;
        Logger.forTag("SSO DAH").debug(messageLog);
    }

    @Nullable
    public final Account getActiveAccount() {
        // Returns the first account of the type whose stored environment equals the current one,
        // in the order AccountManager reports them; null when none matches. The current
        // environment is compared by equals, so it must not be null.
        final String CURRENT_ENVIRONMENT = UserHelper.getEnvironment();
        Account[] accounts = accountManager.getAccountsByType("com.dradatro");
        for (Account a : accounts) {
            String env = accountManager.getUserData(a, "environment");
            if (CURRENT_ENVIRONMENT.equals(env)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Filters the device accounts of the current environment
     *
     * @return the filtered list (might be empty)
     */
    @NonNull
    private ArrayList<Account> getAccountsForEnvironment() {
        // Unlike getActiveAccount, this collects every match, so removeAllAccounts2 also removes
        // any duplicates.
        String enviroment = UserHelper.getEnvironment();
        Account[] activeAccounts = accountManager.getAccountsByType("com.dradatro");
        ArrayList<Account> accs = new ArrayList<Account>();
        for (Account account : activeAccounts) {
            String s = accountManager.getUserData(account, "environment");
            if (enviroment.equals(s)) {
                accs.add(account);
            }
        }
        return accs;
    }

    /**
     * @param key The key for the value
     * @return the value for the key or null if no device account exists or value is not present
     */
    public final String getUserData(String key) {
        // Lazily fills the cache, then reads the raw stored text; the caller does any parsing, for
        // example of "null" floats or boolean text.
        boolean accountExists = false;
        if (activeAccount == null) {
            activeAccount = getActiveAccount();
        }
        accountExists = activeAccount != null;
        if (accountExists) {
            return accountManager.getUserData(activeAccount, key);
        }

        return null;
    }
}
