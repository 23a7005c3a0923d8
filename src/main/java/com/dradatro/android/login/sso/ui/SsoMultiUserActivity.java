/*
 * Resolves a sign-in where two accounts were found: the device's stored account and the current
 * session's user. A choice fragment calls back with the account the user picks, the selection is
 * kept in useDeviceAccount, and a specific-user fragment is shown. That fragment then asks either
 * to submit a merge ticket or to cancel. Both paths end in completeSsoFlow, which either logs the
 * session out or stores its token as the device account. The activity reports RESULT_CANCELED
 * unless something later changes the result.
 */
package com.dradatro.android.login.sso.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradatro.android.zendesk.data.Comment;
import com.dradatro.android.zendesk.data.CreateTicketRequest;
import com.dradatro.android.zendesk.data.CreateTicketResponse;
import com.dradatro.android.zendesk.data.Ticket;
import com.dradatro.android.zendesk.data.UserInfo;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Collections;

import common.MergeDialogDismissListener;
import common.MergeHelpClickListener;
import common.MultiUserChoiceFragment;
import common.SpecificUserFragment;
import app.core.DeviceInfo;
import app.core.SessionCleaner;
import app.core.UserSession;
import app.core.DeviceAccountHandler;
import app.core.PendingTrackingEvent;
import app.core.UserHelper;
import app.core.ZendeskClient;
import app.core.AnalyticsTracker2;
import common.R;
import app.core.LogoutEvent;
import app.core.WebService;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SsoMultiUserActivity extends AppCompatActivity implements MultiUserChoiceFragment.MultiUserChoiceListener, SpecificUserFragment.SpecificUserListener {

    /**
     * Null until the user picks an account or a saved state restores the choice; TRUE means the
     * device account, FALSE means the session's account.
     */
    private Boolean useDeviceAccount;
    private View containerView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through the Calligraphy wrapper so the layouts inflated here pick
        // up its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are held in sensor portrait, while tablets keep whatever orientation the device
        // allows.
        if (!DeviceInfo.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        setContentView(R.layout.activity_sso_multi_user);

        containerView = findViewById(R.id.activity_sso_multi_user_container);

        // draw behind the status bar and keep the content below it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            containerView.setPadding(0, DeviceInfo.getStatusBarHeight(this), 0, 0);
        }

        Fragment initialFragment;
        // A saved choice means the user had already passed the choice screen, so the activity
        // reopens directly on the specific-user fragment with that choice.
        if (savedInstanceState != null && savedInstanceState.containsKey("useDeviceAccount")) {
            useDeviceAccount = savedInstanceState.getBoolean("useDeviceAccount");
            initialFragment = SpecificUserFragment.newInstance(useDeviceAccount);
        } else {
            initialFragment = MultiUserChoiceFragment.newInstance();
        }
        // After recreation the fragment manager has already restored the earlier fragment into the
        // container, so adding another here would stack two fragments.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_sso_multi_user_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_sso_multi_user_content, initialFragment, "SSOMultiUserFragment").commit();
        }

        // The result defaults to cancelled, so the caller sees a cancel unless other code sets a
        // result before the activity finishes.
        setResult(Activity.RESULT_CANCELED);

        // Posted on every onCreate, including recreation after rotation.
        EventBus.getDefault().post(new PendingTrackingEvent("sso_login", "multiple_accounts_detected"));
    }

    @Override
    public void onBackPressed() {
        // don't allow the user to leave this screen by pressing back.
    }

    @Override
    public final void onDeviceAccountSelected() {
        useDeviceAccount = Boolean.TRUE;
        showSpecificUserFragment();
    }

    @Override
    public final void onSpecificAccountSelected() {
        useDeviceAccount = Boolean.FALSE;
        showSpecificUserFragment();
    }

    @Override
    public final void submitMergeTicket() {
        String userId;
        String source;
        String target;
        String name;
        DeviceAccountHandler accountStore = DeviceAccountHandler.getInstance(this);
        UserSession sessionData = UserSession.getInstance();
        String email;
        // The device account and the session user swap roles between the branches. userId is the
        // account the ticket names as the merge target, target is the account merged into it, and
        // the requester's email and name come from the chosen account.
        if (useDeviceAccount) {
            // The cached active account is loaded lazily; if it is still null after loading, the
            // requester email stays null.
            if (accountStore.activeAccount == null) {
                accountStore.activeAccount = accountStore.getActiveAccount();
            }
            if (accountStore.activeAccount == null) {
                email = null;
            } else {
                email = accountStore.accountManager.getUserData(accountStore.activeAccount, "email");
            }
            userId = accountStore.getUserData("user_id");
            target = String.valueOf(sessionData.userId.get());

            source = accountStore.getUserData("first_name");
            // The first and last names are joined with one space; string concatenation turns a
            // missing part into the text "null".
            source = source + " " + accountStore.getUserData("last_name");
        } else {
            email = sessionData.email.get().toString();
            userId = String.valueOf(sessionData.userId.get());
            target = accountStore.getUserData("user_id");

            source = sessionData.firstName.get();
            source = source + " " + sessionData.lastName.get();
        }
        name = source;

        Ticket ticket = new Ticket();
        ticket.setSubject(getString(R.string.sso_multi_user_merge_ticket_subject));
        ticket.setTags(Collections.singletonList("sso_merge"));
        Comment comment = new Comment();
        // For example, choosing the device account with device user_id "42" and session userId 7
        // produces a body ending in users/42/merge?merge_from_id=7. The comment is marked
        // non-public.
        comment.setBody("https://www.portal.example/admin/users/" + userId + "/merge?merge_from_id=" + target);
        comment.setPublic(false);
        ticket.setComment(comment);
        UserInfo requester = new UserInfo();
        requester.setEmail(email);
        requester.setName(name);
        ticket.setRequester(requester);
        CreateTicketRequest request = new CreateTicketRequest();
        request.setTicket(ticket);

        // A fixed copy of the email for the asynchronous callback, which shows it in the success
        // message.
        final String requesterEmail = email;

        Callback<CreateTicketResponse> callback = new Callback<CreateTicketResponse>() {
            @Override
            public final void onResponse(Call<CreateTicketResponse> call, Response<CreateTicketResponse> response) {
                // An HTTP error status gets the same dialog as a transport failure in onFailure.
                // All dialogs are non-cancelable, so they close only through a button, and the
                // dismiss listener then runs.
                if (response.isSuccessful()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SsoMultiUserActivity.this);
                    builder.setMessage(getString(R.string.sso_multi_user_merge_ticket_created_message, requesterEmail));
                    builder.setOnDismissListener(new MergeDialogDismissListener(SsoMultiUserActivity.this));
                    builder.setPositiveButton(R.string.simple_dialog_button_got_it, null);
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SsoMultiUserActivity.this);
                    builder.setMessage(R.string.sso_multi_user_merge_ticket_created_error_message);
                    builder.setOnDismissListener(new MergeDialogDismissListener(SsoMultiUserActivity.this));
                    builder.setPositiveButton(R.string.sso_multi_user_merge_ticket_created_error_cta_help, new MergeHelpClickListener(SsoMultiUserActivity.this));
                    builder.setNegativeButton(R.string.simple_dialog_button_got_it, null);
                    builder.setCancelable(false);
                    builder.create().show();
                }
            }

            @Override
            public final void onFailure(Call<CreateTicketResponse> call, Throwable t) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SsoMultiUserActivity.this);
                builder.setMessage(R.string.sso_multi_user_merge_ticket_created_error_message);
                builder.setOnDismissListener(new MergeDialogDismissListener(SsoMultiUserActivity.this));
                builder.setPositiveButton(R.string.sso_multi_user_merge_ticket_created_error_cta_help, new MergeHelpClickListener(SsoMultiUserActivity.this));
                builder.setNegativeButton(R.string.simple_dialog_button_got_it, null);
                builder.setCancelable(false);
                builder.create().show();
            }
        };
        // The request runs asynchronously, so completeSsoFlow below runs before any reply arrives.
        // The activity is not finished here, so the result dialog can appear over it when the
        // callback fires.
        new ZendeskClient().createTicket(request).enqueue(callback);
        EventBus.getDefault().post(new PendingTrackingEvent("sso_login", "merge_requested"));

        // The session is logged out or saved right away, whatever the outcome of the ticket
        // request.
        completeSsoFlow();
    }

    @Override
    public final void onMergeCancelled() {
        // Cancelling still settles the two accounts in the same way, then closes the screen with
        // the default cancelled result.
        completeSsoFlow();
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The choice is written only after it has been made, so a recreation before that point
        // shows the choice fragment again.
        if (useDeviceAccount != null) {
            outState.putBoolean("useDeviceAccount", useDeviceAccount);
        }
    }

    private void showSpecificUserFragment() {
        Fragment fragment = SpecificUserFragment.newInstance(useDeviceAccount);

        // The choice fragment is replaced without adding it to the back stack; back navigation is
        // disabled anyway in onBackPressed.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_sso_multi_user_content, fragment).commit();

        EventBus.getDefault().post(new PendingTrackingEvent("sso_login", "specific_user_chosen"));
    }

    private void completeSsoFlow() {
        // With the device account chosen, the current session is fully logged out: store flag,
        // logout event, cookies, session data. Otherwise the session's account
        // key is remembered.
        if (useDeviceAccount) {
            UserHelper logoutHelper = new UserHelper();
            logoutHelper.logout2(this, false);

            DeviceAccountHandler.getInstance(this).loggedInFromDevice = false;
            EventBus.getDefault().post(new LogoutEvent());

            CookieHandler handler = CookieHandler.getDefault();
            // Cookies are cleared only when the process-wide default handler is a
            // java.net.CookieManager; any other handler, or none, is left as it is.
            if (handler instanceof CookieManager) {
                ((CookieManager) handler).getCookieStore().removeAll();
            }
            SessionCleaner.clean();
        } else {
            try {
                // Any exception while storing the session token as a device account is logged to
                // analytics and swallowed, so the flow still finishes.
                DeviceAccountHandler.getInstance(this).addDeviceAccount(WebService.getUserToken());
            } catch (Exception ex) {
                AnalyticsTracker2.logException("sso_error", ex);
            }
        }
    }

}
