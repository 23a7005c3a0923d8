package com.dradatro.android.login.sso.ui;

import android.accounts.Account;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;

import common.R;

/**
 * Dumps every stored account of the authenticator's account type into the info text view for
 * inspection.
 */
final class TestSingleSignOnActivity$5 implements View.OnClickListener {

    final TestSingleSignOnActivity this$0;



    TestSingleSignOnActivity$5(TestSingleSignOnActivity testSingleSignOnActivity) {
        this.this$0 = testSingleSignOnActivity;
    }



    @Override
    public final void onClick(View view) {
        // The type comes from a string resource and must match the type the authenticator
        // registers accounts under.
        Account[] accountsByType = this.this$0.accountManager.getAccountsByType(this.this$0.getString(R.string.dradatro_authenticator_account_type));
        StringBuilder stringBuilder = new StringBuilder();
        // With no accounts, a single placeholder line is shown instead of empty text.
        if (accountsByType.length == 0) {
            stringBuilder.append("No accounts");
        } else {
            Account[] accountArr = accountsByType;
            int length = accountArr.length;
            int i = 0;
            while (i < length) {
                Account account = accountArr[i];
                // Missing keys come back null and print as "null".
                String environment = this.this$0.accountManager.getUserData(account, "environment");
                String userData = this.this$0.accountManager.getUserData(account, "user_id");
                String userData2 = this.this$0.accountManager.getUserData(account, "login_type");
                String userData3 = this.this$0.accountManager.getUserData(account, "uidt");
                String userData4 = this.this$0.accountManager.getUserData(account, "first_name");
                String userData5 = this.this$0.accountManager.getUserData(account, "last_name");
                String userData6 = this.this$0.accountManager.getUserData(account, "birthday");
                String userData7 = this.this$0.accountManager.getUserData(account, "gender");
                String userData8 = this.this$0.accountManager.getUserData(account, "height");
                String userData9 = this.this$0.accountManager.getUserData(account, "weight");
                String userData10 = this.this$0.accountManager.getUserData(account, "email");
                String userData11 = this.this$0.accountManager.getUserData(account, "avatar_url");
                String userData12 = this.this$0.accountManager.getUserData(account, "is_premium_user");
                String userData13 = this.this$0.accountManager.getUserData(account, "docomo_id");
                String userData14 = this.this$0.accountManager.getUserData(account, "docomo_refresh_token");
                // Each field is a label line, its value and a blank line; an end marker separates
                // accounts.
                stringBuilder.append("Account name:\n").append(account.name).append("\n\n");
                stringBuilder.append("Account type:\n").append(account.type).append("\n\n");
                stringBuilder.append("Environment:\n").append(environment).append("\n\n");
                stringBuilder.append("User ID:\n").append(userData).append("\n\n");
                stringBuilder.append("Uidt:\n").append(userData3).append("\n\n");
                stringBuilder.append("First name:\n").append(userData4).append("\n\n");
                stringBuilder.append("Last name:\n").append(userData5).append("\n\n");
                // Birthday is stored as epoch milliseconds in a string, e.g. "0" prints the epoch
                // in the device's time zone. A non-numeric value throws NumberFormatException.
                if (TextUtils.isEmpty(userData6)) {
                    stringBuilder.append("Birthday:\nNot saved!\n\n");
                } else {
                    stringBuilder.append("Birthday:\n").append(new Date(Long.valueOf(userData6).longValue())).append("\n\n");
                }
                stringBuilder.append("Gender:\n").append(userData7).append("\n\n");
                stringBuilder.append("Height:\n").append(userData8).append("\n\n");
                stringBuilder.append("Weight:\n").append(userData9).append("\n\n");
                stringBuilder.append("Email:\n").append(userData10).append("\n\n");
                stringBuilder.append("Avatar url:\n").append(userData11).append("\n\n");
                stringBuilder.append("Is premium:\n").append(userData12).append("\n\n");
                stringBuilder.append("Login type:\n").append(userData2).append("\n\n");
                stringBuilder.append("docomo ID:\n").append(userData13).append("\n\n");
                stringBuilder.append("docomo refresh token:\n").append(userData14).append("\n\n");
                stringBuilder.append("\n\n-- end --- of --- account --\n\n\n");
                i++;
            }
        }
        // Overwrites whatever the view showed before.
        this.this$0.accountInfoText.setText(stringBuilder.toString());
    }
}
