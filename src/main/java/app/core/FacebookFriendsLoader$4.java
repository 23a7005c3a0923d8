package app.core;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.interfaces.FacebookLoginListener;

/**
 * On successful login this reports onPermissionNeeded, not onLoginSucceeded, and failures go to
 * onRetryLoginFailed. Nothing is forwarded once the activity is finishing.
 */
public final class FacebookFriendsLoader$4 implements FacebookLoginListener {
    final FacebookFriendsLoader loader;
    final Activity activity;

    public FacebookFriendsLoader$4(FacebookFriendsLoader loader, FragmentActivity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    public final void onLoginSucceeded(String str, long j) {
        if (!activity.isFinishing()) {
            loader.callback.onPermissionNeeded();
        }
    }

    @Override
    public final void onLoginFailed(boolean z, Exception exception) {
        if (!activity.isFinishing()) {
            loader.callback.onRetryLoginFailed(z);
        }
    }
}
