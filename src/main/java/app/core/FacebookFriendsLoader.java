/*
 * Fetches the user's friend ids through the FacebookApp taken from CredentialStore and reports the
 * outcome to a Callback2 owner. requestFriends starts the request only when the user_friends
 * permission is held and otherwise reports onFriendsError at once. The answer arrives at onSuccess
 * or onError, which turn it into onFriendsResult with code 0 plus the id list, or code 1 plus
 * null. Two nested forwarders turn login outcomes into callback calls, and they drop the call when
 * the activity is finishing.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.interfaces.FacebookLoginListener;

import java.util.List;

public final class FacebookFriendsLoader implements FacebookApp.UserFriendsListener {
    public final FacebookApp facebookApp;
    /**
     * Package-private so the nested forwarders can reach the owner's callback.
     */
    Callback2 callback;
    private final Context context;

    public FacebookFriendsLoader(@NonNull FragmentActivity activity, @NonNull Callback2 callback2) {
        context = activity.getApplicationContext();
        callback = callback2;
        facebookApp = CredentialStore.getInstance(context);
    }

    public final void requestFriends() {
        if (facebookApp.hasPermission("user_friends")) {
            // This object is passed as the listener, so the answer comes back through onSuccess or
            // onError.
            facebookApp.requestUserFriends(this, 1000);
        } else {
            callback.onFriendsError();
        }
    }

    public final boolean hasFriendsPermission() {
        // With a null or empty token this returns false without asking about the permission.
        return TextUtils.isEmpty(facebookApp.getToken()) ? false : facebookApp.hasPermission("user_friends");
    }

    @Override
    public final void onSuccess(List<String> list) {
        callback.onFriendsResult(0, list);
    }

    @Override
    public final void onError(int i, String str) {
        // The error code and message are dropped; the callback only learns of failure through code
        // 1 and a null list.
        callback.onFriendsResult(1, null);
    }

    public interface Callback2 {
        void onPermissionNeeded();

        void onRetryLoginFailed(boolean z);

        void onFriendsError();

        void onLoginFailed(boolean z);

        void onFriendsResult(int i, List<String> list);

        void onLoginSucceeded();
    }

    /**
     * Forwards a plain login outcome: success becomes onLoginSucceeded, and failure becomes
     * onLoginFailed with the same flag.
     */
    public static final class LoginForwarder implements FacebookLoginListener {
        final FacebookFriendsLoader loader;
        final Activity activity;

        public LoginForwarder(FacebookFriendsLoader loader, FragmentActivity activity) {
            this.loader = loader;
            this.activity = activity;
        }

        @Override
        public final void onLoginSucceeded(String str, long j) {
            // Skipped while the activity is finishing, so the callback is not driven after the
            // screen is going away.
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

    /**
     * Forwards a login made to get a permission again: success becomes onPermissionNeeded, and
     * failure becomes onRetryLoginFailed with the same flag.
     */
    public static final class PermissionLoginForwarder implements FacebookLoginListener {
        final FacebookFriendsLoader loader;
        final Activity activity;

        public PermissionLoginForwarder(FacebookFriendsLoader loader, FragmentActivity activity) {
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
}
