package app.core;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.interfaces.FacebookLoginListener;

/**
 * Forwards a login outcome to the loader's callback. Nothing is forwarded once the activity is
 * finishing, so the callback never reaches a closing screen.
 */
public final class FacebookFriendsLoader$1 implements FacebookLoginListener {
    final FacebookFriendsLoader loader;
    final Activity activity;

    public FacebookFriendsLoader$1(FacebookFriendsLoader loader, FragmentActivity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    public final void onLoginSucceeded(String str, long j) {
        if (!activity.isFinishing()) {
            loader.callback.onLoginSucceeded();
        }
    }

    @Override
    public final void onLoginFailed(boolean z, Exception exception) {
        if (!activity.isFinishing()) {
            loader.callback.onLoginFailed(z);
        }
    }
}
