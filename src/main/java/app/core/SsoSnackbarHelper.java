/*
 * Shows a persistent "logged in as" snackbar after a device-account login, and the relogin dialog
 * when a login expires. The constructor schedules showSnackbar once per device login. The host
 * activity should route touch events to dismissOnOutsideTouch so that taps outside the bar close
 * it. The snackbar and its show time are shared between showSnackbar, the touch handler and the
 * click callback. showReloginDialog is static and ends by logging the user out.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.R;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.logincomponent.sso.ui.NotYouActivity;

import org.greenrobot.eventbus.EventBus;

public final class SsoSnackbarHelper {
    Snackbar snackbar;
    Activity activity;
    /**
     * Set just before the bar is shown; the touch handler measures its grace period from here.
     */
    private long lastShownTimeMillis;
    private View anchorView;

    public SsoSnackbarHelper(final AppCompatActivity host, final View anchor) {
        this.activity = host;
        this.anchorView = anchor;
        // The flag is cleared right after posting, so only the first helper built after a device
        // login shows the bar. With no anchor nothing is posted and the flag stays set.
        if (DeviceAccountHandler.getInstance(host).loggedInFromDevice && anchor != null) {
            anchor.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // After the one-second delay the host may be finishing, in which case no bar
                    // is shown.
                    if ((Activity) host != null && !((Activity) host).isFinishing()) {
                        SsoSnackbarHelper.this.showSnackbar();
                    }
                }
            }, 1000L);
            DeviceAccountHandler.getInstance(host).loggedInFromDevice = false;
        }
    }

    public static String getLoggedInAsLabel(FragmentActivity activity, UserSession session) {
        // The two numeric provider codes and the Google check each pick a fixed label string; any
        // other provider shows the session display name.
        if (session.loginProvider.get().equals(Integer.valueOf(2))) {
            return activity.getString(AppResources.string.facebook);
        } else if (session.isGoogleLogin()) {
            return activity.getString(AppResources.string.google);
        } else if (session.loginProvider.get().equals(Integer.valueOf(5))) {
            return activity.getString(AppResources.string.docomo);
        } else {
            return session.displayName.get().toString();
        }
    }

    public final void dismissOnOutsideTouch(MotionEvent motionEvent) {
        boolean canDismiss = false;
        // Touches within 1500 ms of showing are ignored. Example: if the bar was shown at 10000
        // ms, a touch at 11000 ms is skipped and one at 11600 ms can dismiss it.
        if ((snackbar != null && snackbar.isShown()) && (lastShownTimeMillis + 1500.0d < ((double) System.currentTimeMillis()))) {
            canDismiss = true;
        }
        if (canDismiss && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            snackbar.getView().getGlobalVisibleRect(rect);
            // Raw screen coordinates are compared with the bar's on-screen rectangle, so only
            // presses outside it dismiss.
            if (!rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                snackbar.dismiss();
                Logger.forTag("SsoUiHelper").info("onTouchEventDispatched: snackbar dismiss because of touch after: " + (System.currentTimeMillis() - lastShownTimeMillis) + " ms");
            }
        }
    }

    public final void showSnackbar() {
        // Empty text and indefinite length mean the bar stays until dismissed, and its content is
        // the custom view added below.
        snackbar = Snackbar.make(anchorView, "", Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setBackgroundColor(ContextCompat.getColor(activity, AppResources.color.transparent));
        TextView snackbarText = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        if (snackbarText != null) {
            snackbarText.setVisibility(View.INVISIBLE);
        }
        final View loggedInView = LayoutInflater.from(activity).inflate(AppResources.layout.view_logged_in_as, null);
        loggedInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                activity.startActivity(new Intent(activity, NotYouActivity.class));
                EventBus.getDefault().post(new PendingTrackingEvent("sso_login", "not_you_tapped"));
                // Dismissal waits 500 ms after the tap and first checks that the bar is still
                // shown.
                loggedInView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if ((snackbar != null && snackbar.isShown())) {
                            snackbar.dismiss();
                        }
                    }
                }, 500L);
            }
        });
        ImageView loggedInImage = (ImageView) loggedInView.findViewById(AppResources.id.view_logged_in_as_image);
        boolean canLoadAvatar;
        // isDestroyed exists only from API 17, so older devices always try to load the avatar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            canLoadAvatar = !activity.isDestroyed();
        } else {
            canLoadAvatar = true;
        }
        if (canLoadAvatar) {
            AvatarLoader.load(activity, loggedInImage);
        }
        if (UserSession.getInstance().premium.get().booleanValue()) {
            ((ImageView) loggedInView.findViewById(AppResources.id.view_logged_in_as_premium_image)).setVisibility(View.VISIBLE);
        }
        ((TextView) loggedInView.findViewById(AppResources.id.view_logged_in_as_label)).setText(activity.getString(AppResources.string.sso_not_you_logged_in_as_label, new Object[]{UserSession.getInstance().username.get()}));
        loggedInView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Index 0 places the custom view before the snackbar's own hidden text and action.
        snackbarLayout.addView(loggedInView, 0);
        lastShownTimeMillis = System.currentTimeMillis();
        snackbar.show();
    }

    public static void showReloginDialog(final Activity activity) {
        // A null or finishing activity gets no dialog, but the logout below still runs.
        if ((activity != null && !activity.isFinishing())) {
            int title = AppResources.string.credentials_changed_relogin_title;
            int message = AppResources.string.credentials_changed_relogin_message;

            if (UserSession.getInstance().loginProvider.get().equals(Integer.valueOf(2))) {
                title = AppResources.string.facebook_login_expired;
                message = AppResources.string.facebook_relogin_message;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false);
            builder.setPositiveButton(AppResources.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    Logger.forTag("SsoUiHelper").info("Starting login activity!!");
                    Intent intent = LoginNavigation.createLoginIntent(activity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
            // A failure to show the dialog is logged and does not stop the logout.
            try {
                builder.show();
            } catch (Exception e) {
                Logger.forTag("SsoUiHelper").error(e, "showReloginDialog");
            }
        }
        // These steps run as soon as the dialog is shown, not when OK is tapped; the OK button
        // only opens the login screen.
        Logger.forTag("SsoUiHelper").info("Login expired! Logging out user...");
        DeviceAccountHandler.getInstance(activity).refreshing = false;
        new UserHelper().logout2(activity, true);
    }
}
