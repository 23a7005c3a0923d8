package app.core;

import android.content.Intent;
import android.net.Uri;

import com.dradatro.android.heartrate.activities.HrDeepLinkingActivity;
import com.dradatro.android.heartrate.activities.MainActivity;

/**
 * DeepLinkEngine callback of HrDeepLinkingActivity. A link that no method handles, or whose
 * method fails, opens the main screen as it is, and the deep-linking activity closes.
 */
public final class DeepLinkRouter2 implements DeepLinkCallback {

    private final HrDeepLinkingActivity activity;

    public DeepLinkRouter2(HrDeepLinkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHandled(final Uri uri, final boolean success) {
        if (!success) {
            openMain();
        }
    }

    @Override
    public void onUnhandled() {
        openMain();
    }

    @Override
    public boolean isLoggedIn() {
        return UserSession.getInstance().isLoggedIn();
    }

    /**
     * The heart-rate links need no login; a link that does opens the main screen, which leads to
     * the login when needed.
     */
    @Override
    public void onLoginRequired(String uri) {
        openMain();
    }

    @Override
    public boolean isLoginPrompted() {
        return false;
    }

    private void openMain() {
        if (activity.isFinishing()) {
            return;
        }
        final Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.finish();
    }
}
