/*
 * Works out whether the user can be logged in through a device account, and returns an
 * SsoLoginResult. With an active device account and no recent logout on the handler, it logs in
 * with that account automatically. Otherwise it checks, in order, for a needed relogin, needed
 * account linking, and an unlinked device account; an unlinked account is logged out and the
 * auto-login condition is checked again. Any stored profile display name is cleared before the
 * auto-login step.
 */
package app.core;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Func0;

public final class SsoLoginCallable implements Func0<SsoLoginResult> {

    final SsoLoginManager owner;
    final Application application;

    public SsoLoginCallable(SsoLoginManager owner, Application application) {
        this.owner = owner;
        this.application = application;
    }

    @Override
    public SsoLoginResult call() {
        Application application = this.application;
        boolean loggedInAutomatically = false;
        // isDeviceAccountAvailable also caches the found account on the handler as a side effect.
        if (isDeviceAccountAvailable(application) && !DeviceAccountHandler.getInstance(application).hasRecentlyLoggedOut()) {
            loggedInAutomatically = true;
            EventBus.getDefault().post(new PendingTrackingEvent("sso_login", "sso_user_logged_in_automatically"));
        } else {
            // The order matters: relogin takes precedence over linking, and linking over the
            // unlinked-account logout.
            if (SsoUtil.needsRelogin(this.application)) {
                return SsoLoginResult.SSO_MULTI_USER;
            } else if (SsoUtil.needsAccountLinking(this.application)) {
                // Linking adds a device account from the profile display name and returns success
                // without any automatic login.
                DeviceAccountHandler.getInstance(this.application).addDeviceAccount(UserSession.getInstance().profileState.getDisplayName());
                UserSession.getInstance().profileState.clear();
                return SsoLoginResult.LOGIN_SUCCESS;
            } else if (SsoUtil.hasUnlinkedDeviceAccount(this.application)) {
                new UserHelper().logout2(this.application, false);
                // After the logout, the automatic-login condition is evaluated again from scratch.
                loggedInAutomatically = isDeviceAccountAvailable(this.application)
                        && !DeviceAccountHandler.getInstance(this.application).hasRecentlyLoggedOut();
            }
        }

        // Clears any leftover display name. The linking branch, which uses it, has already
        // returned.
        String displayName = UserSession.getInstance().profileState.getDisplayName();
        if (!TextUtils.isEmpty(displayName)) {
            UserSession.getInstance().profileState.clear();
        }
        if (loggedInAutomatically) {
            boolean autologinSuccess;
            // Checked again right before logging in. If the account is gone, the result falls to
            // NO_SSO_POSSIBLE.
            if (isDeviceAccountAvailable(application)) {
                DeviceAccountHandler.getInstance(application).loginUsingActiveDeviceAccount2(true);
                autologinSuccess = true;
            } else {
                autologinSuccess = false;
            }
            if (autologinSuccess) {
                // Preferences are created lazily so the first-view flag can always be set.
                if (PreferenceHolder.userPreferences == null) {
                    PreferenceHolder.userPreferences = new UserPreferences();
                }
                PreferenceHolder.userPreferences.isFirstViewAfterLogin.set(true);
                return SsoLoginResult.LOGIN_SUCCESS;
            }
        }
        return SsoLoginResult.NO_SSO_POSSIBLE;
    }

    // looks up the device account and remembers it as the active one
    private static boolean isDeviceAccountAvailable(Context context) {
        DeviceAccountHandler handler = DeviceAccountHandler.getInstance(context);
        Account account = handler.getActiveAccount();
        if (account != null) {
            handler.activeAccount = account;
            return true;
        }
        return false;
    }
}
