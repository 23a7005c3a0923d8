/*
 * Base login configuration that an app supplies through LoginConfigProvider, with defaults for
 * appearance and behaviour. Only hasUserData must be implemented.
 */
package app.core;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

public abstract class LoginProviderConfig {
    /**
     * PostLoginActionHandler runs preLoginAction first and then this one. By default that means
     * fetching the user data, then copying it into the session and uploading it.
     */
    public LoginCallbackRegistrar postLoginAction = PreLoginCheck.getInstance();
    public LoginCallbackRegistrar preLoginAction = PreRegistrationCheck.getInstance();

    public abstract boolean hasUserData();

    /**
     * Whether the app can only be used after a login; the default lets users skip it.
     */
    public boolean isMandatory() {
        return false;
    }

    @DrawableRes
    public int getIconRes() {
        return AppResources.color.white;
    }

    @DrawableRes
    public int getSplashIcon() {
        return AppResources.drawable.splash_badge;
    }

    @ColorRes
    public int getBackgroundColor() {
        return AppResources.color.white;
    }

    public boolean isSocialLoginEnabled() {
        return false;
    }
}
