/*
 * Decides, from the user session and the device account handler, whether the current login matches
 * the account on the device. Every check that looks up the active device account also stores it in
 * the handler's activeAccount field, so these predicates update shared state.
 * ensureValidLoginState combines them: on the first failing check it starts the login screen or
 * the relogin dialog and returns false; otherwise it returns true.
 */
package app.core;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

public final class SsoUtil {
    public static boolean hasDeviceAccount(Activity activity) {
        DeviceAccountHandler handler = DeviceAccountHandler.getInstance(activity);
        Account account = handler.getActiveAccount();
        boolean hasAccount;
        if (account != null) {
            // remember the account found on the device
            handler.activeAccount = account;
            hasAccount = true;
        } else {
            hasAccount = false;
        }
        // True only when a device account exists and the handler reports no recent logout.
        return hasAccount && !DeviceAccountHandler.getInstance(activity).hasRecentlyLoggedOut();
    }

    public static boolean hasUnlinkedDeviceAccount(ContextWrapper contextWrapper) {
        boolean result = false;
        UserSession session = UserSession.getInstance();
        if (session.isLoggedIn()) {
            // A user id counts only when the session has an account; otherwise it is treated as
            // empty.
            CharSequence userId = UserSession.getInstance().hasAccount() ? String.valueOf(UserSession.getInstance().userId.get()) : null;
            boolean userIdEmpty;
            if (userId == null || userId.length() == 0) {
                userIdEmpty = true;
            } else {
                userIdEmpty = false;
            }
            if (userIdEmpty) {
                DeviceAccountHandler handler = DeviceAccountHandler.getInstance(contextWrapper);
                Account account = handler.getActiveAccount();
                boolean hasAccount;
                if (account != null) {
                    handler.activeAccount = account;
                    hasAccount = true;
                } else {
                    hasAccount = false;
                }
                // True for a logged-in user with no user id when the device account belongs to a
                // different email.
                if (hasAccount && !DeviceAccountHandler.getInstance(contextWrapper).isCurrentUser(session.email.get().toString())) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean needsAccountLinking(ContextWrapper contextWrapper) {
        CharSequence userId = UserSession.getInstance().hasAccount() ? String.valueOf(UserSession.getInstance().userId.get()) : null;
        boolean result = false;
        boolean userIdEmpty;
        if (userId == null || userId.length() == 0) {
            userIdEmpty = true;
        } else {
            userIdEmpty = false;
        }
        // Linking is needed for a logged-in user with a user id when the device has no account.
        if (!userIdEmpty && UserSession.getInstance().isLoggedIn()) {
            DeviceAccountHandler handler = DeviceAccountHandler.getInstance(contextWrapper);
            Account account = handler.getActiveAccount();
            boolean hasAccount;
            if (account != null) {
                handler.activeAccount = account;
                hasAccount = true;
            } else {
                hasAccount = false;
            }
            if (!hasAccount) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Unlike the linking check, this ignores whether the session is logged in: a user id plus a
     * device account for another email is enough.
     */
    public static boolean needsRelogin(ContextWrapper contextWrapper) {
        boolean result = false;
        CharSequence userId = UserSession.getInstance().hasAccount() ? String.valueOf(UserSession.getInstance().userId.get()) : null;
        boolean userIdEmpty;
        if (userId == null || userId.length() == 0) {
            userIdEmpty = true;
        } else {
            userIdEmpty = false;
        }
        if (!userIdEmpty) {
            DeviceAccountHandler handler = DeviceAccountHandler.getInstance(contextWrapper);
            Account account = handler.getActiveAccount();
            boolean hasAccount;
            if (account != null) {
                handler.activeAccount = account;
                hasAccount = true;
            } else {
                hasAccount = false;
            }
            if (hasAccount && !DeviceAccountHandler.getInstance(contextWrapper).isCurrentUser(UserSession.getInstance().email.get().toString())) {
                result = true;
            }
        }
        return result;
    }

    public static boolean ensureValidLoginState(Activity activity) {
        boolean isLoginMandatory = LoginNavigation.isLoginMandatory();
        boolean isLoggedIn = UserSession.getInstance().isLoggedIn();
        // Checks run in a fixed order and the first match wins. Example: with login not mandatory,
        // the user logged out, a device account present and no refresh pending, the first three
        // checks pass and the last one sends the user to login.
        if (isLoginMandatory && !isLoggedIn) {
            Logger.forTag("SsoUtil").info("trying to launch login activity!");
            Intent loginIntent = LoginNavigation.createLoginIntent(activity);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(loginIntent);
            activity.finish();
            return false;
        }
        if (isLoggedIn) {
            DeviceAccountHandler handler = DeviceAccountHandler.getInstance(activity);
            Account account = handler.getActiveAccount();
            boolean hasAccount;
            if (account != null) {
                handler.activeAccount = account;
                hasAccount = true;
            } else {
                hasAccount = false;
            }
            // A logged-in user with no device account is logged out without a dialog before the
            // login screen opens.
            if (!hasAccount) {
                new UserHelper().logout2(activity, false);
                Logger.forTag("SsoUtil").info("trying to launch login activity!");
                Intent loginIntent = LoginNavigation.createLoginIntent(activity);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(loginIntent);
                activity.finish();
                return false;
            }
        }
        // A pending refresh shows the relogin dialog, which also logs the user out.
        if (DeviceAccountHandler.getInstance(activity).refreshing) {
            SsoSnackbarHelper.showReloginDialog(activity);
            return false;
        }
        // Only reached with a device account present or with no login, since a logged-in user
        // without one has already returned above.
        if (hasUnlinkedDeviceAccount(activity)) {
            Logger.forTag("SsoUtil").info("SsoUiHelper > ensureValidLoginStateWhenLoginIsNotMandatory > user is logged in with old device account");
            new UserHelper().logout2(activity, false);
            Intent loginIntent = LoginNavigation.createLoginIntent(activity);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(loginIntent);
            activity.finish();
            return false;
        }
        DeviceAccountHandler handler = DeviceAccountHandler.getInstance(activity);
        Account account = handler.getActiveAccount();
        boolean hasAccount;
        if (account != null) {
            handler.activeAccount = account;
            hasAccount = true;
        } else {
            hasAccount = false;
        }
        // Reached when no mismatch is left: a device account without a session, as after a
        // deferred login, still goes to the login screen.
        if (hasAccount && !isLoggedIn) {
            Logger.forTag("SsoUtil").info("SsoUiHelper > try to login a user who used 'Remind me later' before");
            Intent loginIntent = LoginNavigation.createLoginIntent(activity);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(loginIntent);
            activity.finish();
            return false;
        }
        // True means the activity may continue; every false path has already started another
        // screen or dialog.
        return true;
    }
}
