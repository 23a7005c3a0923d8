/*
 * Builds a developer screen entirely in code: four buttons and a text view stacked in a vertical
 * layout inside a scroll view. Each button's listener is a static nested class that holds the
 * activity and reads its package-private fields. The SSO manager is created in onCreate with this
 * activity as its listener and stopped in onDestroy. The start button triggers a check whose
 * outcome comes back through onSsoResult. The accounts button reads stored user data for every
 * account of the configured type and writes it into the text view as one block per account.
 */
package com.dradatro.android.login.sso.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.android.common.logincomponent.sso.ui.NotYouActivity;

import java.util.Date;

import app.core.SsoLoginManager;
import app.core.SsoLoginResult;
import common.R;

/**
 * Developer screen for single sign-on: runs the SSO check, opens the "not you" and multi-user
 * screens, and lists the device accounts of the app's account type. Its click handlers are the
 * classes nested in it.
 */
public class TestSingleSignOnActivity extends AppCompatActivity implements SsoLoginManager.Listener {
    /**
     * Assigned in onCreate and used only by the accounts listener, so it is set before any button
     * can be pressed.
     */
    AccountManager accountManager;
    /**
     * Created in onCreate and stopped in onDestroy. The start listener calls start on it, and
     * results arrive in this activity's onSsoResult because the activity is the listener passed at
     * construction.
     */
    SsoLoginManager ssoHelper;
    /**
     * Output area for the account dump; each click replaces its whole text rather than appending
     * to it.
     */
    TextView accountInfoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = AccountManager.get(this);
        // The application is passed as the context, while the activity itself is passed as the
        // result listener.
        ssoHelper = new SsoLoginManager(getApplication(), this);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        addButton(content, "Not you", new NotYouClickListener(this));
        addButton(content, "Start SSO", new StartSsoClickListener(this));
        addButton(content, "Multi user", new MultiUserClickListener(this));
        addButton(content, "Show accounts", new ShowAccountsClickListener(this));
        accountInfoText = new TextView(this);
        content.addView(accountInfoText);
        // The dump grows by one long block per account, so the layout is wrapped in a scroll view
        // to stay reachable beyond the screen height.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    @Override
    protected void onDestroy() {
        // Stops the manager started by the start button before the activity's own teardown runs,
        // pairing with the construction in onCreate.
        ssoHelper.stop();
        super.onDestroy();
    }

    /**
     * Buttons are appended in call order, so the order of the addButton calls in onCreate is the
     * order on screen.
     */
    private void addButton(LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
    }

    /**
     * A relogin opens the multi-user screen; the other outcomes are shown as a toast.
     */
    @Override
    public void onSsoResult(SsoLoginResult result) {
        if (result == SsoLoginResult.SSO_MULTI_USER) {
            startActivity(new Intent(this, SsoMultiUserActivity.class));
        } else {
            // Shows the enum constant's identifier as the toast text, not a localized message.
            Toast.makeText(this, result.name(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * All four listeners follow this pattern: a static class that receives the activity through
     * its constructor, in place of an inner class.
     */
    static final class NotYouClickListener implements View.OnClickListener {

        final TestSingleSignOnActivity activity;



        NotYouClickListener(TestSingleSignOnActivity testSingleSignOnActivity) {
            this.activity = testSingleSignOnActivity;
        }



        @Override
        public final void onClick(View view) {
            this.activity.startActivity(new Intent(this.activity, NotYouActivity.class));
        }
    }

    static final class StartSsoClickListener implements View.OnClickListener {

        final TestSingleSignOnActivity activity;



        StartSsoClickListener(TestSingleSignOnActivity testSingleSignOnActivity) {
            this.activity = testSingleSignOnActivity;
        }



        @Override
        public final void onClick(View view) {
            this.activity.ssoHelper.start();
        }
    }

    static final class MultiUserClickListener implements View.OnClickListener {

        final TestSingleSignOnActivity activity;



        MultiUserClickListener(TestSingleSignOnActivity testSingleSignOnActivity) {
            this.activity = testSingleSignOnActivity;
        }



        @Override
        public final void onClick(View view) {
            this.activity.startActivity(new Intent(this.activity, SsoMultiUserActivity.class));
        }
    }

    static final class ShowAccountsClickListener implements View.OnClickListener {

        final TestSingleSignOnActivity activity;



        ShowAccountsClickListener(TestSingleSignOnActivity testSingleSignOnActivity) {
            this.activity = testSingleSignOnActivity;
        }



        @Override
        public final void onClick(View view) {
            // The account type comes from a string resource, so only accounts of that one
            // authenticator type are listed.
            Account[] accountsByType = this.activity.accountManager.getAccountsByType(this.activity.getString(R.string.dradatro_authenticator_account_type));
            StringBuilder stringBuilder = new StringBuilder();
            // With no accounts, the text view shows only a placeholder line.
            if (accountsByType.length == 0) {
                stringBuilder.append("No accounts");
            } else {
                int length = accountsByType.length;
                int i = 0;
                while (i < length) {
                    Account account = accountsByType[i];
                    // Every field is read by key through getUserData, which gives null for a key
                    // the account lacks; StringBuilder.append then writes "null" for that field.
                    String environment = this.activity.accountManager.getUserData(account, "environment");
                    String userId = this.activity.accountManager.getUserData(account, "user_id");
                    String loginType = this.activity.accountManager.getUserData(account, "login_type");
                    String uidt = this.activity.accountManager.getUserData(account, "uidt");
                    String firstName = this.activity.accountManager.getUserData(account, "first_name");
                    String lastName = this.activity.accountManager.getUserData(account, "last_name");
                    String birthday = this.activity.accountManager.getUserData(account, "birthday");
                    String gender = this.activity.accountManager.getUserData(account, "gender");
                    String height = this.activity.accountManager.getUserData(account, "height");
                    String weight = this.activity.accountManager.getUserData(account, "weight");
                    String email = this.activity.accountManager.getUserData(account, "email");
                    String avatarUrl = this.activity.accountManager.getUserData(account, "avatar_url");
                    String isPremium = this.activity.accountManager.getUserData(account, "is_premium_user");
                    String docomoId = this.activity.accountManager.getUserData(account, "docomo_id");
                    String docomoRefreshToken = this.activity.accountManager.getUserData(account, "docomo_refresh_token");
                    stringBuilder.append("Account name:\n").append(account.name).append("\n\n");
                    stringBuilder.append("Account type:\n").append(account.type).append("\n\n");
                    stringBuilder.append("Environment:\n").append(environment).append("\n\n");
                    stringBuilder.append("User ID:\n").append(userId).append("\n\n");
                    stringBuilder.append("Uidt:\n").append(uidt).append("\n\n");
                    stringBuilder.append("First name:\n").append(firstName).append("\n\n");
                    stringBuilder.append("Last name:\n").append(lastName).append("\n\n");
                    // The birthday is stored as epoch milliseconds in text form. A null or empty
                    // value prints "Not saved!". Otherwise the text is parsed with Long.valueOf
                    // and printed through Date.toString, so "0" shows the epoch start in the
                    // device's time zone. Text that is not a number throws NumberFormatException
                    // inside onClick.
                    if (TextUtils.isEmpty(birthday)) {
                        stringBuilder.append("Birthday:\nNot saved!\n\n");
                    } else {
                        stringBuilder.append("Birthday:\n").append(new Date(Long.valueOf(birthday).longValue())).append("\n\n");
                    }
                    stringBuilder.append("Gender:\n").append(gender).append("\n\n");
                    stringBuilder.append("Height:\n").append(height).append("\n\n");
                    stringBuilder.append("Weight:\n").append(weight).append("\n\n");
                    stringBuilder.append("Email:\n").append(email).append("\n\n");
                    stringBuilder.append("Avatar url:\n").append(avatarUrl).append("\n\n");
                    stringBuilder.append("Is premium:\n").append(isPremium).append("\n\n");
                    stringBuilder.append("Login type:\n").append(loginType).append("\n\n");
                    stringBuilder.append("docomo ID:\n").append(docomoId).append("\n\n");
                    stringBuilder.append("docomo refresh token:\n").append(docomoRefreshToken).append("\n\n");
                    // Closing marker that separates one account's block from the next when several
                    // accounts exist.
                    stringBuilder.append("\n\n-- end --- of --- account --\n\n\n");
                    i++;
                }
            }
            // The full text is built first and set once, so the view shows either the placeholder
            // or every account's block together.
            this.activity.accountInfoText.setText(stringBuilder.toString());
        }
    }
}
